/*
 * Checkbox handler in the camera settings dialog. Any change closes the dialog and passes the new
 * checked state to setShipBased.
 */
package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.widget.CompoundButton;

class ShipBasedListener implements CompoundButton.OnCheckedChangeListener
{
	final CameraSettingsDialog fragment;
	final Dialog dialog;
	ShipBasedListener(CameraSettingsDialog fragment, Dialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		dialog.dismiss();
		fragment.listener.setShipBased(isChecked);
	}
}
