package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

// Presents a dialog if an attempt to sign in to Google Play fails.
public class SignInFailDialog extends DialogFragment {
	
	/**
	 * NewApi is suppressed for the platform DialogFragment calls here. The single neutral button
	 * only dismisses the dialog.
	 */
	@SuppressLint("NewApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		getActivity().getLayoutInflater();
		builder
			.setTitle(R.string.title_sign_in_fail)
			.setMessage(R.string.message_sign_in_fail)
			.setIcon(R.drawable.ic_warning)
			.setNeutralButton(R.string.okay, new SignInFailListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}
}
