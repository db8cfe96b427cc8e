package net.lanbetix.hypermaze;

import android.content.DialogInterface;

// The event handler for the AlertDialog presented to the user when
// a sign-in to Google Play fails. It is called when the user
// presses the "OK" button to close the dialog.
class SignInFailListener implements DialogInterface.OnClickListener {
	
	final SignInFailDialog dialog;
	
	SignInFailListener(SignInFailDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * AlertDialog closes itself after any button click, so no explicit dismiss is needed here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Do nothing; just close the dialog.
	}
}
