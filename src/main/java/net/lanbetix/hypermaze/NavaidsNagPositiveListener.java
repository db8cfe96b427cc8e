/*
 * Positive-button handler that changes nothing, so the "navaids_nag" preference keeps its value.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class NavaidsNagPositiveListener implements DialogInterface.OnClickListener {
    final NavaidsNagDialogFragment fragment;

    NavaidsNagPositiveListener(NavaidsNagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
