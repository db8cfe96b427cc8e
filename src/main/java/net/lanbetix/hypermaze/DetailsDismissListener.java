/*
 * Dialog button handler that keeps a DetailsHost but does nothing on click; the alert dialog
 * closes itself.
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;

class DetailsDismissListener implements DialogInterface.OnClickListener
{
	final DetailsHost listener;
	DetailsDismissListener(DetailsHost listener)
	{
		this.listener = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
