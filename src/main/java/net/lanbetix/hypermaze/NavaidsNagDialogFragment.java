/*
 * Builds a warning alert with a positive and a negative button; only the negative one has an
 * effect, turning the "navaids_nag" preference off through NavaidsNagNegativeListener.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

public class NavaidsNagDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.navaids_nag_title)
            .setMessage(R.string.navaids_nag_message)
            .setIcon(R.drawable.ic_warning)
            .setPositiveButton(R.string.remind, new NavaidsNagPositiveListener(this))
            .setNegativeButton(R.string.remind_not, new NavaidsNagNegativeListener(this));
        final Dialog dialog = builder.create();
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus, so the window behind it
        // keeps receiving key events.
        dialog.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }
}
