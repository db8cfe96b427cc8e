/*
 * Steps an UpDown's shared value down by one per click while above min, then updates its text,
 * both buttons' enabled state and its listener.
 */
package net.lanbetix.hypermaze;

import android.view.View;

/*
 * DecrementClickListener - listener for down button
 */
class DecrementClickListener implements View.OnClickListener {
	final UpDown upDown;
	
	DecrementClickListener(UpDown upDown) {
		this.upDown = upDown;
	}

	@Override
	public void onClick(View v) {
		if (upDown.value > upDown.min) {
			upDown.valueText.setText(Integer.toString(--upDown.value));
			if (upDown.value <= upDown.min)
				upDown.decButton.setEnabled(false);
			if (upDown.value < upDown.max)
				upDown.incButton.setEnabled(true);
			// The value was already decremented, so old is value + 1: going from 5 to 4 reports
			// (5, 4).
			if (upDown.listener != null)
				upDown.listener.onValueChanged(upDown, upDown.value + 1, upDown.value);
		}
	}
}
