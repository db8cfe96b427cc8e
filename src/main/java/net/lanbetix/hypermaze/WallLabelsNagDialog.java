/*
 * Builds an alert dialog with a title, message and warning icon. Its positive button only closes
 * the dialog, and its negative button stores the opt-out through SuppressNagListener.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/*
 * WallLabelsNagDialog - reminder dialog about wall labels.
 */
public class WallLabelsNagDialog extends android.support.v4.app.DialogFragment  {
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// set builder attributes
		builder.setTitle(R.string.wall_labels_nag_title)
				.setMessage(R.string.wall_labels_nag_message)
				.setIcon(R.drawable.ic_warning)
				.setPositiveButton(R.string.remind,
						new NoOpClickListener(this))
				.setNegativeButton(R.string.remind_not, new SuppressNagListener(this));

		Dialog dialog = builder.create();

		// keep the dialog window from taking input focus
		Window window = dialog.getWindow();
		// Passing the same value as both flags and mask sets FLAG_NOT_FOCUSABLE while leaving
		// every other window flag as it was.
		int windowFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		window.setFlags(windowFlags, windowFlags);

		return dialog;
	}
}
