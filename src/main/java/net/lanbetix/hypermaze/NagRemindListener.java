/*
 * Handles the nag dialog's positive button without changing any state, so the manoeuvrability_nag
 * preference keeps its value.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class NagRemindListener implements DialogInterface.OnClickListener {

    final ManoeuvrabilityNagFragment f;

    NagRemindListener(ManoeuvrabilityNagFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // do nothing

    }

}
