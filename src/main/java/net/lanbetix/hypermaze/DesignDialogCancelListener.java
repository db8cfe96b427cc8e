/*
 * Reports a cancel of the MazeDesignFailDialog to that dialog's listener, passing the dialog
 * itself as the dismissed one.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class DesignDialogCancelListener implements DialogInterface.OnCancelListener {
    final MazeDesignFailDialog dialog;

    DesignDialogCancelListener(MazeDesignFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
        dialog.listener.onDismissed(dialog);
    }
}
