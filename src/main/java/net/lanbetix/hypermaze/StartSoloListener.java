/*
 * Forwards the start button's click to the advanced fragment's onStartClick, passing the clicked
 * view.
 */
package net.lanbetix.hypermaze;

import android.view.View;

class StartSoloListener implements View.OnClickListener { 
	
	final SoloAdvancedFragment owner;

	StartSoloListener(SoloAdvancedFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) 
	{
		owner.onStartClick(view);
	}
}
