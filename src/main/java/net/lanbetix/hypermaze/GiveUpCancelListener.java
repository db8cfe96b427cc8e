/*
 * Handles the give-up dialog's negative button; the click changes nothing beyond the dialog
 * closing as AlertDialog buttons normally do.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class GiveUpCancelListener implements DialogInterface.OnClickListener {

    final GiveUpDialogFragment fragment;

    GiveUpCancelListener(GiveUpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}

}
