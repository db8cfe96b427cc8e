/*
 * Positive-button handler that starts ExtrasActivity with the extra "sku" set to "mazes".
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.Intent;

class MazesNagPositiveListener implements DialogInterface.OnClickListener {
    final MazesNagDialogFragment fragment;

    MazesNagPositiveListener(MazesNagDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Uses the fragment's activity as context, so the fragment must still be attached when the
        // button is pressed.
        Intent intent = new Intent(fragment.getActivity(), ExtrasActivity.class);
        intent.putExtra("sku", "mazes");
        fragment.startActivity(intent);
    }
}
