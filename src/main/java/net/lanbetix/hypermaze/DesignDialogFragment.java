/*
 * Builds a dialog shown during maze design whose only way out is its Cancel button. onAttach keeps
 * the host activity as a DesignDialogFragmentCallback, and both the button and a cancel of the
 * dialog reach its onCancelled through the two listener classes.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.WindowManager;

public class DesignDialogFragment extends DialogFragment {
    DesignDialogFragmentCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback fails here with a ClassCastException
            // naming it.
            listener = (DesignDialogFragmentCallback)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CancelDesignListener");
        }
    }

    @Override
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        builder.setTitle(R.string.title_maze_designing)
            .setView(inflater.inflate(R.layout.maze_designing, null))
            .setNeutralButton(R.string.cancel, new DesignDialogNeutralListener(this));

        final Dialog dialog = builder.create();
        dialog.setOnCancelListener(new DesignDialogFragmentCancelListener(this));
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking input focus from the window behind it.
        dialog.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActivity().setFinishOnTouchOutside(false);
        }
        // Back and outside touches are disabled on both fragment and dialog, so the Cancel button
        // is the user's exit.
        setCancelable(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
