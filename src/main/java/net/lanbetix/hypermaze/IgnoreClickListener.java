/*
 * Click listener that keeps a ConfirmDialogFragment reference but takes no action when its button
 * is pressed.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;

    IgnoreClickListener(ConfirmDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
