/*
 * Builds a warning alert whose Buy button hands the click to WallCustomClickListener and whose
 * Maybe later button hands it to IgnoreClickListener, each given this fragment.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Offers the "wall_custom" extra when a picture other than the x row is chosen without it.
 */
public class ConfirmDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.wall_custom_nag_title)
				.setMessage(R.string.wall_custom_nag_message)
				.setIcon(R.drawable.ic_warning)
				.setPositiveButton(R.string.buy, new WallCustomClickListener(this))
				.setNegativeButton(R.string.maybe_later, new IgnoreClickListener(this));
		// Returned unshown, since the DialogFragment machinery shows it.
		return builder.create();
	}
}
