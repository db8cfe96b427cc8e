/*
 * Toggles the advanced fragment's manual seed entry from the random-seed checkbox.
 */
package net.lanbetix.hypermaze;

import android.view.View;
import android.widget.CompoundButton;

class SeedRandomListener implements CompoundButton.OnCheckedChangeListener {
	
	final SoloAdvancedFragment owner;
	
	SeedRandomListener(SoloAdvancedFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			if (owner.seedWarningAccepted) {
				owner.seedLayout.setVisibility(View.VISIBLE);
			} else {
				new SeedWarningDialog().show(owner.getFragmentManager(), "seed");
				// Reticking calls this listener again with isChecked true, which hides the seed
				// layout and puts a fresh random seed in the box.
				owner.seedRandom.setChecked(true);
			}
		} else {
			owner.seedLayout.setVisibility(View.GONE);
			owner.seedInput.setText(owner.randomSeed());
		}
	}
}
