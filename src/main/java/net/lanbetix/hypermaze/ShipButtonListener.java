package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.view.View;

class ShipButtonListener implements View.OnClickListener
{
	final CameraSettingsDialog fragment;
	final Dialog dialog;
	final int shipIndex;
	ShipButtonListener(CameraSettingsDialog fragment, Dialog dialog, int shipIndex)
	{
		this.fragment = fragment;
		this.dialog = dialog;
		this.shipIndex = shipIndex;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		fragment.listener.applyCameraSettings(fragment.row, fragment.col, fragment.axis, shipIndex);
	}
}
