/*
 * Handles the seed warning's cancel button by doing nothing, so the random-seed box stays ticked.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class SeedWarningCancelListener implements DialogInterface.OnClickListener {
	
	final SeedWarningDialog dialog;
	
	SeedWarningCancelListener(SeedWarningDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Do nothing.
	}
}
