package net.lanbetix.hypermaze;

import android.os.CountDownTimer;
import android.view.View;

/** a timer to make the "no image" panel blink
 * 
 *
 */
class BlinkTimer extends CountDownTimer {
	final NoImagePanel panel;

	/**
	 * Creates a new CountDownTimer
	 * 
	 * @param panel
	 *  the panel that gives additional context and data for the timer.
	 */
	public BlinkTimer(NoImagePanel panel) {
		// A duration of Long.MAX_VALUE makes the timer effectively endless. One tick per 1000 ms
		// toggles the text, so a full on/off blink takes 2 s.
		super(Long.MAX_VALUE, 1000);
		this.panel = panel;
	}

	/** toggles the panel visibility
	 * 
	 * @see android.os.CountDownTimer#onTick(long)
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		panel.noImageText.setVisibility(panel.noImageText.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
	}

	/** this method is never called, as the counter runs forever */
	@Override
	public void onFinish() {
		// this method is never called.
	}
}
