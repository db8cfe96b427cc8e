/*
 * Shows a yes/no dialog asking whether to abandon the current tutorial or maze, and reports a yes
 * to the host activity through GiveUpDialogListener. onAttach must run before any button is
 * clicked, because the confirm listener reads the listener field that onAttach sets.
 */
package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class GiveUpDialogFragment extends DialogFragment {

    GiveUpDialogListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // verify that the host activity implements the callback interface
        try {
            // keep the listener so we can send events to the host
            listener = (GiveUpDialogListener) activity;
        } catch (ClassCastException e) {
            // The message names the host, so a host that lacks the interface fails as soon as the
            // fragment attaches.
            throw new ClassCastException(activity.toString() + " must implement GiveUpDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be created with arguments that hold mTutorial. Any value of 0 or more
        // picks the tutorial wording; for example, -1 gives "Abandon this maze?".
        boolean tutMode = getArguments().getInt("mTutorial") >= 0;

        final String message = "Abandon this " + (tutMode ? "tutorial?" : "maze?");

        // build give up dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(net.lanbetix.hypermaze.R.string.give_up_title)
                .setMessage(message)
                .setIcon(net.lanbetix.hypermaze.R.drawable.ic_warning)
                .setPositiveButton(net.lanbetix.hypermaze.R.string.yes, new GiveUpConfirmListener(this))
                .setNegativeButton(net.lanbetix.hypermaze.R.string.no, new GiveUpCancelListener(this));

        AlertDialog dialog = builder.create();

        // make the dialog window not focusable
        final int DECOR_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        Window w = dialog.getWindow();

        // Passing the flag as both value and mask turns on only FLAG_NOT_FOCUSABLE and leaves the
        // window's other flags as they were.
        w.setFlags(DECOR_FLAGS, DECOR_FLAGS);

        return dialog;
    }

}
