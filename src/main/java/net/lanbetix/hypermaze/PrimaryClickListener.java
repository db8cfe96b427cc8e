package net.lanbetix.hypermaze;

import android.view.View;

/*
 * PrimaryClickListener - forwards clicks to the fragment's large size handler
 */
class PrimaryClickListener implements View.OnClickListener {
	final SoloStandardFragment controller;
	
	/**
	 * Keeps the fragment for the listener's lifetime; each click passes its view on to
	 * onLargeSizeClick.
	 */
	PrimaryClickListener(SoloStandardFragment newFragment) {
		this.controller = newFragment;
	}
	
	@Override
	public void onClick(View v) {
		controller.onLargeSizeClick(v);
	}

}
