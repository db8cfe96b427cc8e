package net.lanbetix.hypermaze;

import android.view.View;

/*
 * SecondaryClickListener - forwards clicks to the fragment's start handler
 */
class SecondaryClickListener implements View.OnClickListener {
	final SoloStandardFragment controller;
	
	SecondaryClickListener(SoloStandardFragment newFragment) {
		this.controller = newFragment;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the clicked view through, so the handler can tell which view fired.
		controller.onStartClick(v);
	}

}
