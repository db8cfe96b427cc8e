package net.lanbetix.hypermaze;

import android.view.View;
import android.widget.TextView;

/** static access to the counter displays that track the challenge progress */
class CounterDisplay {
	/** the control for pixels visited counter */
	static TextView scoreText = null;

	/** the control for move counter */
	static TextView roundText = null;

	/** binds the counter labels to UI elements
	 * 
	 * @param score
	 *  the TextView showing the visit count
	 * @param round
	 *  the TextView showing the move count
	 */
	static void bind(TextView score, TextView round) {
		// With the HUD off the views are hidden and not bound, so refresh and advance post
		// nothing.
		if (MazeRenderer.hud) {
			scoreText = score;
			roundText = round;
			// At the move limit the counters are blanked. The reset task nulls scoreText, which
			// stops all later updates.
			if (!MazeRenderer.wallOptions[6] && (MazeRenderer.moveCount >= MazeRenderer.sizeLimit))
				resetCounters();
		} else {
			score.setVisibility(View.GONE);
			round.setVisibility(View.GONE);
		}
	}

	/** shows the counters on the device screen. this method is run on the user interface thread */
	static void refreshCounters() {
		// Only scoreText is tested; roundText is bound at the same time.
		if (scoreText != null)
			MazeRenderer.activity.runOnUiThread (new RefreshCountersTask());
	}

	/** blanks the visit counter and shows the next move number */
	static void advanceCounter() {
		if (scoreText != null)
			MazeRenderer.activity.runOnUiThread (new AdvanceCounterTask());
	}

	/** resets all values to blank text strings */
	static void resetCounters() {
		MazeRenderer.activity.runOnUiThread (new ResetCountersTask());
	}
}
