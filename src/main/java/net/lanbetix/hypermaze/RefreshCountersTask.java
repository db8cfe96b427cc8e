package net.lanbetix.hypermaze;

/** a task to display the current visit count and move counter */
final class RefreshCountersTask implements Runnable {
	@Override
	public void run() {
		// Runs on the UI thread and reads the counts when it runs, not when it was posted.
		CounterDisplay.scoreText.setText(Integer.toString(MazeRenderer.visitCount));
		CounterDisplay.roundText.setText(Integer.toString(MazeRenderer.moveCount));
	}
}
