package net.lanbetix.hypermaze;

import android.content.DialogInterface;

/*
 * NoOpClickListener - no-op listener for the dialog's positive button.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
	final WallLabelsNagDialog dialog;
	
	NoOpClickListener(WallLabelsNagDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * The button still closes the dialog, but no setting changes, so the nag stays enabled.
	 */
	public void onClick(DialogInterface intf, int which) {
		// NOOP
	}
}
