package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class GiveUpConfirmListener implements DialogInterface.OnClickListener {

    final GiveUpDialogFragment f;

    GiveUpConfirmListener(GiveUpDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // return result
        f.listener.onGiveUp(f);
    }
}
