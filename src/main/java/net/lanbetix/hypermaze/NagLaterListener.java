/*
 * Maybe-later handler for the cameras nag dialog. It does nothing, and the dialog closes through
 * its own button handling.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class NagLaterListener implements DialogInterface.OnClickListener
{
	final CamerasNagDialog fragment;
	NagLaterListener(CamerasNagDialog fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
