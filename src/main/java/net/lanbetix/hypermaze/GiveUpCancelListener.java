package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class GiveUpCancelListener implements DialogInterface.OnClickListener {

    final GiveUpDialogFragment f;

    GiveUpCancelListener(GiveUpDialogFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}

}
