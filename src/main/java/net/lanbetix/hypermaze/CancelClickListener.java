/*
 * Cancel handler for CameraSettingsDialog. It cancels the dialog without passing any setting to
 * the listener.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final CameraSettingsDialog fragment;
	CancelClickListener(CameraSettingsDialog fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		fragment.getDialog().cancel();
	}
}
