/*
 * Dialog button handler from the confirm dialog fragment that opens ExtrasActivity with the sku
 * extra set to wall_custom, the same key applyPreference maps to flag 8.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.Intent;

class WallCustomClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment owner;

    WallCustomClickListener(ConfirmDialogFragment owner1) {
        owner = owner1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i2) {
        Intent intent = new Intent(owner.getActivity(), ExtrasActivity.class);
        intent.putExtra("sku", "wall_custom");
        owner.startActivity(intent);
    }
}
