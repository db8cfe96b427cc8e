/*
 * Warning dialog that offers the cameras extra for sale. Buy opens the extras screen through
 * NagBuyListener, and Maybe later only closes the dialog.
 */
package net.lanbetix.hypermaze;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CamerasNagDialog extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.cameras_nag_title)
				.setMessage(R.string.cameras_nag_message)
				.setIcon(R.drawable.ic_warning)
				.setPositiveButton(R.string.buy, new NagBuyListener(this))
				.setNegativeButton(R.string.maybe_later, new NagLaterListener(this));
		return builder.create();
	}
}
