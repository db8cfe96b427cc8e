/*
 * Shows an alert with a fixed title and warning icon, whose single Okay button hands the click to
 * DetailsDismissListener with this fragment.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The error dialog of PicturesActivity; the argument "msg" is the message.
 */
public class DetailsHost extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Needs an arguments bundle, as getArguments() is read without a null check.
		builder.setTitle(R.string.pictures_error_title)
				.setMessage(getArguments().getString("msg"))
				.setIcon(R.drawable.ic_warning)
				.setPositiveButton(R.string.okay, new DetailsDismissListener(this));
		return builder.create();
	}
}
