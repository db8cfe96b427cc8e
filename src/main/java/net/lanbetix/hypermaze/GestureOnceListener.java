/*
 * Click handler for the once-gesture toggle. It closes the camera dialog and sends mode 1 if the
 * toggle is now checked, or 0 if it was unchecked.
 */
package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.view.View;
import android.widget.ToggleButton;

class GestureOnceListener implements View.OnClickListener
{
	final CameraSettingsDialog fragment;
	final Dialog dialog;
	final ToggleButton button;
	GestureOnceListener(CameraSettingsDialog fragment, Dialog dialog, ToggleButton button)
	{
		this.fragment = fragment;
		this.dialog = dialog;
		this.button = button;
	}
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		// The ToggleButton flips its own state before this listener runs, so isChecked gives the
		// new state.
		fragment.listener.setGestureMode(button.isChecked() ? 1 : 0);
	}
}
