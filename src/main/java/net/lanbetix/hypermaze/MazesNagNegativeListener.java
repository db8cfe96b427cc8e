/*
 * Negative-button handler for the mazes alert that takes no action; the AlertDialog closes after
 * the click.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class MazesNagNegativeListener implements DialogInterface.OnClickListener {
    final MazesNagDialogFragment fragment;

    MazesNagNegativeListener(MazesNagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
