package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

// Warns the user about the seed management feature.
public class SeedWarningDialog extends android.support.v4.app.DialogFragment 
{
	SeedWarningListener listener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// OK reaches the host through listener. Cancel does nothing, leaving the random-seed box
		// ticked.
		builder.setTitle(R.string.seed_warning_title)
		.setMessage(R.string.seed_warning_message)
		.setIcon(R.drawable.ic_warning)
		.setPositiveButton(R.string.okay, new SeedWarningOkListener(this))
		.setNegativeButton(R.string.cancel, new SeedWarningCancelListener(this));
		
		// Create the AlertDialog object and return it
		Dialog alert = builder.create();
		// Make the dialog window not focusable.
		alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// Because it is not focusable, the window leaves input focus with the screen behind it.
		return alert;
	}
	
	// Called when the fragment is attached; obtains the SeedWarningListener from the host activity.
	@Override
	public void onAttach(Activity activity) 
	{
		// listener is set only here, so the OK button depends on the dialog having attached to its
		// host.
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// Keep the SeedWarningListener so we can send events to the host
			listener = (SeedWarningListener) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement SeedWarningListener");
		}
	}
}
