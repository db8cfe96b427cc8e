/*
 * Handles the Cancel button of the DesignDialogFragment by calling the host's onCancelled with the
 * fragment, the same path a cancel takes.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class DesignDialogNeutralListener implements DialogInterface.OnClickListener {
    final DesignDialogFragment fragment;

    DesignDialogNeutralListener(DesignDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface di, int whichButton) {
        fragment.listener.onCancelled(fragment);
    }
}
