/*
 * Handles the give-up dialog's positive button by passing the fragment to the listener that the
 * fragment took from its host activity in onAttach.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class GiveUpConfirmListener implements DialogInterface.OnClickListener {

    final GiveUpDialogFragment fragment;

    GiveUpConfirmListener(GiveUpDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // return result
        fragment.listener.onGiveUp(fragment);
    }
}
