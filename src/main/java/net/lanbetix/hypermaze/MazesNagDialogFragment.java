/*
 * Builds a warning alert from string resources with two buttons: the positive one opens
 * ExtrasActivity through MazesNagPositiveListener, while the negative one only lets the
 * AlertDialog close itself.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class MazesNagDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.mazes_nag_title)
            .setMessage(R.string.mazes_nag_message)
            .setIcon(R.drawable.ic_warning)
            .setPositiveButton(R.string.buy, new MazesNagPositiveListener(this))
            .setNegativeButton(R.string.maybe_later, new MazesNagNegativeListener(this));
        return builder.create();
    }
}
