/*
 * Click handler that cancels its dialog; cancelling, unlike dismissing, reaches
 * MazeCompleteDialog.onCancel, which reports the moves to the host.
 */
package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.view.View;

//listener for cancelling dialog
class DismissClickListener implements View.OnClickListener {
	final MazeCompleteDialog fragment;
	final Dialog dialog;
	
	DismissClickListener(MazeCompleteDialog fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View src) {
		dialog.cancel();
	}
}
