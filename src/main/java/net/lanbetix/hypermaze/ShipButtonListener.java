/*
 * Handler for one dimension button in the camera settings dialog. It closes the dialog and applies
 * the dialog's row, col and axis together with the dimension this button was built for.
 */
package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.view.View;

class ShipButtonListener implements View.OnClickListener
{
	final CameraSettingsDialog fragment;
	final Dialog dialog;
	final int dim;
	ShipButtonListener(CameraSettingsDialog fragment, Dialog dialog, int dim)
	{
		this.fragment = fragment;
		this.dialog = dialog;
		this.dim = dim;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		fragment.listener.applyCameraSettings(fragment.row, fragment.col, fragment.axis, dim);
	}
}
