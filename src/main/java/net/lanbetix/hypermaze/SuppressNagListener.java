/*
 * On click, stores false under wall_labels_nag in the default shared preferences, reached through
 * the owning dialog's activity, which must still be attached.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 * SuppressNagListener - suppress nag when user clicked "Do not remind" button.
 */
class SuppressNagListener implements DialogInterface.OnClickListener {
	final WallLabelsNagDialog dialog;
	
	SuppressNagListener(WallLabelsNagDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface intf, int which) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(dialog.getActivity()
						.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("wall_labels_nag", false);
		// apply queues the disk write in the background and reports no failure; which is not
		// consulted.
		editor.apply();
	}
}
