package net.lanbetix.hypermaze;

import android.os.SystemClock;

/** a class to render the content of a maze and let the user experience game controls */
public class DemoRound extends MotionController {
	/** request a first render and enable user input */
	@Override
	void onStart() {
		// The first frame is requested explicitly in case the surface renders on demand. Input is
		// re-enabled here because TimedRound turns it off.
		MazeRenderer.surface.requestRender();
		MazeRenderer.surface.setFocusable(true);
	}

	/** change view direction according to user action events
	 * @see net.lanbetix.hypermaze.MotionController#onDrawFrame()
	 */
	@Override
	protected void onDrawFrame() {
		// update the elapsed time
		if (animStartTime != 0) {
			// A animStartTime of 0 means no frame has been drawn yet, so elapsedTime and both
			// animation blocks are skipped.
			elapsedTime = SystemClock.uptimeMillis() - animStartTime;
		}
		// ready becomes true only on the frame where the last changed cell finishes its turn.
		ready = false;
		// animate cell changes
		if ((changedCount > 0) && (animStartTime != 0)) {
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++) {
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++) {
					// animateTranslation returns true once for each cell that completes, which counts
					// changedCount down.
					if (MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].animateTranslation(elapsedTime)) {
						if (--changedCount <= 0)
							ready = true;
					}
				}
			}
		}
		// update the accumulated rotation
		idle = false;
		if ((pendingCount > 0) && (animStartTime != 0)) {
			float progress = 0;
			// In per-cell mode each cell rotates on its own. Otherwise the whole scene counts as a
			// single pending rotation.
			if (perCell) {
				for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++) {
					for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++) {
						float turn = MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].computeRotation(elapsedTime);
						if (turn == -1) {
							if (--pendingCount <= 0)
								idle = true;
						} else if (turn > progress)
							progress = turn;
					}
				}
			} else {
				float turn = swivelCam.computeRotation(elapsedTime);
				if (turn == -1) {
					if (--pendingCount <= 0)
						idle = true;
				} else if (turn > 0)
					progress = turn;
			}
			MazeRenderer.activity.setHumVolume(progress);
		}
		// show the current frames
		for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
			for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
				MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].drawFrame();
		// disable update requests if no animations pending
		if ((ready || idle) && (changedCount <= 0) && (pendingCount <= 0))
			stopRendering();
		
		// Both end callbacks run after the final frames are drawn.
		if (idle)
			endRotation();

		if (ready)
			finishMove();
	}

	@Override
	protected void onReset() {
		// nothing to clean up
	}

	@Override
	public MazeCompleteDialog getResultDialog() {
		// never show a result dialog
		return null;
	}
}
