/*
 * Builds a warning dialog for the manoeuvrability nag with two buttons. The positive one changes
 * nothing, while the negative one stores manoeuvrability_nag as false in the default shared
 * preferences.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class ManoeuvrabilityNagFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build nag dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.manoeuvrability_nag_title)
                .setMessage(R.string.manoeuvrability_nag_message)
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton(R.string.remind, new NagRemindListener(this))
                .setNegativeButton(R.string.remind_not, new NagDismissListener(this));

        AlertDialog dialog = builder.create();

        // make the dialog window not focusable
        final int DECOR_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        Window w = dialog.getWindow();

        // The window is kept from taking input focus, and no other window flags change.
        w.setFlags(DECOR_FLAGS, DECOR_FLAGS);

        return dialog;
    }

}
