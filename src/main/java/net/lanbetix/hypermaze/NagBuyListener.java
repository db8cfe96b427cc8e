/*
 * Buy handler for the cameras nag dialog. It starts ExtrasActivity with the extra "sku" set to
 * "cameras".
 */
package net.lanbetix.hypermaze;

import android.content.DialogInterface;
import android.content.Intent;

class NagBuyListener implements DialogInterface.OnClickListener 
{
	final CamerasNagDialog fragment;
	NagBuyListener(CamerasNagDialog fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(fragment.getActivity(), ExtrasActivity.class);
		intent.putExtra("sku", "cameras");
		fragment.startActivity(intent);
	}
}
