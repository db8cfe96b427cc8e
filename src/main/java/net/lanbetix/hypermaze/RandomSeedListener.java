/*
 * Puts a new randomSeed value, from 0 to 999998, in the advanced fragment's seed box on each
 * click.
 */
package net.lanbetix.hypermaze;

import android.view.View;

class RandomSeedListener implements View.OnClickListener {
	
	final SoloAdvancedFragment owner;
	
	RandomSeedListener(SoloAdvancedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.seedInput.setText(owner.randomSeed());
	}
}
