package net.lanbetix.hypermaze;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.Random;

/** the closing animation after the maze is solved, ending with the result dialog */
public class TimedRound extends MotionController {
	/** whether rendering switches to on-demand when the result is shown */
	boolean stopOnResult;

	/** the time in milliseconds since the last frame */
	long frameDelta;
	
	/** the elapsed time at the last frame, in milliseconds */
	long lastElapsed;
	
	/** the maximum marker speed, per millisecond */
	static float baseSpeed = 0.0027777778f;
	
	/** a tenth of the maximum marker speed */
	static float slowSpeed = baseSpeed*.1f;

	/** a generator for random accelerations */
	Random random = new Random();
	
	/** the time before the next random acceleration change */
	long nextRandomize = Long.MAX_VALUE;
	
	/** the result dialog */
	MazeCompleteDialog result = null;

	boolean running;

	/** a completion flag, cleared when the round starts */
	boolean done;
	
	/** the markers, one per dimension */
	volatile Marker[] markers;

	/** whether rendering switches to on-demand when the result is shown
	 * 
	 * @param enable 
	 *  stop continuous rendering at the result
	 */
	void setStopOnResult(boolean enable) {
		stopOnResult = enable;
	}

	/** reset animation state and assign the markers to the grid */
	@Override
	public void onStart() {
		// disable direct user input
		MazeRenderer.surface.setFocusable(false);
		// play applause
		MazeRenderer.activity.playSound(R.raw.applause);
		// The animation's clock starts now, drawn continuously; lastElapsed 0 is its first frame.
		animStartTime = SystemClock.uptimeMillis();
		startRendering();
		lastElapsed = 0;
		nextRandomize = Long.MAX_VALUE;
		running = true;
		done = false;
		result = null;

		markers = new Marker[MazeRenderer.nomPosition.length];
		// create one marker per dimension
		for (int k = 0; k < MazeRenderer.nomPosition.length; k++)
			markers[k] = new Marker(this, MazeRenderer.nomPosition[k], MazeRenderer.maze.sizes[k]-.5f, random);
		// Only marker 0 starts accelerating; the rest keep 0 until randomized. Marker 0 alone
		// gates the wall break below.
		markers[0].accel = 2.7777778e-06f;
		// assign these markers to all cells
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				MazeRenderer.cells[x][y].beginSteering(markers);
		InfoPanel.showPlaceholder();
		CounterDisplay.advanceCounter();
	}

	/** update animations and re-render the gl scene
	 * @see net.lanbetix.hypermaze.MotionController#onDrawFrame()
	 */
	@Override
	protected void onDrawFrame() {
		// update the marker positions
		elapsedTime = SystemClock.uptimeMillis() - animStartTime;
		// frameDelta is the gap between successive elapsedTime values, used to step the markers.
		frameDelta = elapsedTime - lastElapsed;
		lastElapsed = elapsedTime;
		if ((pendingCount > 0) && (animStartTime != 0)) {
			float progress = 0;
			// compute rotation
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++) {
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++) {
					float turn = MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].computeRotation(elapsedTime);
					// -1 marks a cell whose rotation has finished. progress is the largest value
					// among the rest.
					if (turn == -1)
						pendingCount--;
					else if (turn > progress)
						progress = turn;
				}
			}
			MazeRenderer.activity.setHumVolume(progress);
		}
		boolean waitForAll = false;
		for (Marker b : markers) {
			// waitForAll stays true while any marker has not yet passed its target.
			if (!b.advance(frameDelta))
				waitForAll = true;
		}
		
		// update marker break animation
		for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
			for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
				MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].steer(running, frameDelta);

		// show the current frames
		for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
			for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
				MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].drawFrame();
		
		// break the marker wall
		if (running && (pendingCount <= 0) && (markers[0].pos >= MazeRenderer.maze.sizes[0]-.5)) {
			running = false;
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
					MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].startSteering();
			for (Marker b : markers)
				b.resetAccel();
		}

		// Random motion starts only after every marker has arrived. 0 fires at once, then every
		// 1000 ms.
		if ((nextRandomize == Long.MAX_VALUE) && !waitForAll)
			nextRandomize = 0;

		if (elapsedTime >= nextRandomize) {
			nextRandomize = elapsedTime + 1000;
			// Only markers that have arrived get a random acceleration.
			for (Marker b : markers)
				if (b.reached)
					b.randomizeAccel();
			// nudge each camera toward a random target
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
					MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].nudgeRandomTarget();
		}

		// show result dialog
		if ((elapsedTime > 5000) && (result == null) && !MazeRenderer.activity.isTutorialRunning())
			showResult();
	}

	/** display the game result */
	void showResult() {
		// With stopOnResult, rendering switches to on-demand before the dialog appears.
		if (stopOnResult)
			MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		result = new MazeCompleteDialog();		
		result.recordMove(MazeRenderer.moveCount);
		result.show(MazeRenderer.activity.getFragmentManager(), "complete");
	}

	/** notify the result dialog, if one is shown */
	public void showCompleteButton() {
		if (result != null)
			result.showCompleteButton();
	}
	
	void disableContinuousRender() {
		MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	protected void onReset() {
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				MazeRenderer.cells[x][y].clearTargets();
		
		markers = null;
	}

	@Override
	public MazeCompleteDialog getResultDialog() {
		// null until showResult has run.
		return result;
	}
}
