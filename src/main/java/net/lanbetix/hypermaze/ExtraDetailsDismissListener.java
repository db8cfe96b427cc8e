/*
 * Button handler for ExtraDetailsFragment. It closes the fragment's dialog, if there is one, and
 * then reports the fragment's sku to its callback as bought.
 */
package net.lanbetix.hypermaze;

import android.app.Dialog;
import android.view.View;

class ExtraDetailsDismissListener implements View.OnClickListener
{
	final ExtraDetailsFragment fragment;
	ExtraDetailsDismissListener(ExtraDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		Dialog fragDialog = fragment.getDialog();
		// getDialog returns null when the fragment is not shown as a dialog; the callback runs
		// either way.
		if (fragDialog != null)
			fragDialog.dismiss();
		
		fragment.listener.onProductBought(fragment.sku);
	}
}
