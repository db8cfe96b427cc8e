/*
 * Steps an UpDown's shared value up by one per click while below max, then updates its text, both
 * buttons' enabled state and its listener.
 */
package net.lanbetix.hypermaze;

import android.view.View;

/*
 * IncrementClickListener - listener for up button
 */
class IncrementClickListener implements View.OnClickListener {
	final UpDown upDown;
	
	IncrementClickListener(UpDown upDown) {
		this.upDown = upDown;
	}

	@Override
	public void onClick(View v) {
		if (upDown.value < upDown.max) {
			upDown.valueText.setText(Integer.toString(++upDown.value));
			if (upDown.value >= upDown.max)
				upDown.incButton.setEnabled(false);
			if (upDown.value > upDown.min)
				upDown.decButton.setEnabled(true);
			// The value was already incremented, so old is value - 1: going from 4 to 5 reports
			// (4, 5).
			if (upDown.listener != null)
				upDown.listener.onValueChanged(upDown, upDown.value - 1, upDown.value);
		}
	}
}
