/*
 * Shows a warning that a maze design failed, with a single OK button, and talks back to the host
 * activity through DesignDialogCallback, which the host must implement or onAttach throws. The
 * dialog is made non-cancelable at the fragment, dialog and activity level, so back presses and
 * outside touches do not close it.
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
import android.view.Window;
import android.view.WindowManager;

public class MazeDesignFailDialog extends DialogFragment {
	DesignDialogCallback listener;

	@Override
	public void onAttach(Activity activity) {
	      super.onAttach(activity);
	      //verify calling UI elements implements this dialog's callback
	      try {
	    	  listener = (DesignDialogCallback)activity;
	    	  return;
	      } catch (ClassCastException e) {
	          throw new ClassCastException(activity.toString()
	                  + " must implement MazeDesignFailDialogListener");
	      }
	}
	
	@SuppressLint("NewApi") @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder
			.setTitle(R.string.title_maze_design_fail)
	       .setMessage(R.string.message_maze_design_fail)
	       .setIcon(R.drawable.ic_warning)
	        .setNeutralButton(R.string.okay,
	                new DesignDialogClickListener(this));
	    Dialog dialog = builder.create();
	    // A cancel() called from code still reaches this listener, because the settings below
	    // block only back presses and outside touches.
	    dialog.setOnCancelListener(new DesignDialogCancelListener(this));
	    Window window = dialog.getWindow();
	    // Passing the same value as the mask sets only FLAG_NOT_FOCUSABLE and leaves the other
	    // window flags alone, so the window does not take key focus.
	    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
	    				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        if (Build.VERSION.SDK_INT >= 11) {
	    	// This applies to the host activity, not the dialog; it stops an activity themed as a
	    	// dialog from finishing on an outside touch, and the call exists only from API 11.
	    	getActivity().setFinishOnTouchOutside(false);
        }
	    // DialogFragment passes its own cancelable setting to its dialog, so the dialog calls
	    // below restate it and add the outside-touch rule.
	    setCancelable(false);
	    dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);
	    return dialog;
	}
}
