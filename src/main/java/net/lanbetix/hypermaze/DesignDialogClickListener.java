/*
 * Treats a click on any button of the MazeDesignFailDialog as a dismissal and reports it to the
 * dialog's listener.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class DesignDialogClickListener implements DialogInterface.OnClickListener {
    final MazeDesignFailDialog dialog;

    DesignDialogClickListener(MazeDesignFailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int whichButton) {
        dialog.listener.onDismissed(dialog);
    }
}
