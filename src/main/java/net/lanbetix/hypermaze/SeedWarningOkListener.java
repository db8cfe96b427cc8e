package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class SeedWarningOkListener implements DialogInterface.OnClickListener {
	
	final SeedWarningDialog dialog;
	
	SeedWarningOkListener(SeedWarningDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * listener is non-null only once the dialog has attached to its host.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Call the event handler for confirming the seed management warning.
		this.dialog.listener.onSeedWarningConfirmed();
	}
}
