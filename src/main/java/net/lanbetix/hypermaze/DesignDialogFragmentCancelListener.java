/*
 * Relays a cancel of the DesignDialogFragment's dialog to the fragment's callback, which onAttach
 * must already have set.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class DesignDialogFragmentCancelListener implements DialogInterface.OnCancelListener {
    final DesignDialogFragment fragment;

    DesignDialogFragmentCancelListener(DesignDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface di) {
        fragment.listener.onCancelled(fragment);
    }
}
