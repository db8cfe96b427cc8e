package net.lanbetix.hypermaze;

/** A task to blank both counter displays and detach the score display from further updates */
final class ResetCountersTask implements Runnable {
	@Override
	public void run() {
		CounterDisplay.scoreText.setText("—");
		CounterDisplay.roundText.setText("—");
		// Clearing scoreText alone is enough, because refreshCounters and advanceCounter both test
		// only scoreText.
		CounterDisplay.scoreText = null;
	}
}
