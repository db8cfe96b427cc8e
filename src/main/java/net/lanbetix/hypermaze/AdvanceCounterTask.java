package net.lanbetix.hypermaze;

/** a task to display the visit count as blank and set the move counter to the move count plus one */
final class AdvanceCounterTask implements Runnable {

	@Override
	public void run() {
		CounterDisplay.scoreText.setText("—");
		// Shows the next move number without changing moveCount.
		CounterDisplay.roundText.setText(Integer.toString(MazeRenderer.moveCount+1));
	}
	
}
