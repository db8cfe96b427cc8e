package net.lanbetix.hypermaze;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.Random;

/** the closing animation after the maze is solved, ending with the result dialog */
public class TimedRound extends MotionController {
	/** whether rendering switches to on-demand when the result is shown */
	boolean autoRepeat;

	/** the time in milliseconds since the last frame */
	long frameDelta;
	
	/** the elapsed time at the last frame, in milliseconds */
	long startTime;
	
	/** the maximum marker speed, per millisecond */
	static float baseSpeed = 0.0027777778f;
	
	/** a tenth of the maximum marker speed */
	static float slowSpeed = baseSpeed*.1f;

	/** a generator for random accelerations */
	Random random = new Random();
	
	/** the time before the next random acceleration change */
	long nextSpawn = Long.MAX_VALUE;
	
	/** the result dialog */
	MazeCompleteDialog result = null;

	boolean running;

	/** a completion flag, cleared when the round starts */
	boolean done;
	
	/** the markers, one per dimension */
	volatile Marker[] balls;

	/** enable or disable the continuous movement
	 * 
	 * @param enable 
	 *  repeat game
	 */
	void setAutoRepeat(boolean enable) {
		autoRepeat = enable;
	}

	/** reset animation state and assign the markers to the grid */
	@Override
	public void onMoveStart() {
		// disable direct user input
		MazeRenderer.surface.setFocusable(false);
		// play applause
		MazeRenderer.activity.playSound(R.raw.applause);
		// The animation's clock starts now, drawn continuously; startTime 0 is its first frame.
		lastFrameTime = SystemClock.uptimeMillis();
		startRendering();
		startTime = 0;
		nextSpawn = Long.MAX_VALUE;
		running = true;
		done = false;
		result = null;

		balls = new Marker[MazeRenderer.nomPosition.length];
		// create one marker per dimension
		for (int k = 0; k < MazeRenderer.nomPosition.length; k++)
			balls[k] = new Marker(this, MazeRenderer.nomPosition[k], MazeRenderer.maze.sizes[k]-.5f, random);
		// Only marker 0 starts accelerating; the rest keep 0 until randomized. Marker 0 alone
		// gates the wall break below.
		balls[0].accel = 2.7777778e-06f;
		// assign these markers to all cells
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				MazeRenderer.cells[x][y].beginSteering(balls);
		InfoPanel.showPlaceholder();
		CounterDisplay.advanceCounter();
	}

	/** update animations and re-render the gl scene
	 * @see net.lanbetix.hypermaze.MotionController#onMoveEnd()
	 */
	@Override
	protected void onMoveEnd() {
		// update the marker positions
		elapsedTime = SystemClock.uptimeMillis() - lastFrameTime;
		// frameDelta is the gap between successive elapsedTime values, used to step the markers.
		frameDelta = elapsedTime - startTime;
		startTime = elapsedTime;
		if ((pendingCount > 0) && (lastFrameTime != 0)) {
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
			MazeRenderer.activity.setProgress(progress);
		}
		boolean waitForAll = false;
		for (Marker b : balls) {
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
		if (running && (pendingCount <= 0) && (balls[0].pos >= MazeRenderer.maze.sizes[0]-.5)) {
			running = false;
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
					MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].startSteering();
			for (Marker b : balls)
				b.resetAccel();
		}

		// Random motion starts only after every marker has arrived. 0 fires at once, then every
		// 1000 ms.
		if ((nextSpawn == Long.MAX_VALUE) && !waitForAll)
			nextSpawn = 0;

		if (elapsedTime >= nextSpawn) {
			nextSpawn = elapsedTime + 1000;
			// Only markers that have arrived get a random acceleration.
			for (Marker b : balls)
				if (b.reached)
					b.randomizeAccel();
			// change Textures
			for (MazeRenderer.MazeX = 0; MazeRenderer.MazeX < MazeRenderer.rows; MazeRenderer.MazeX++)
				for (MazeRenderer.MazeY = 0; MazeRenderer.MazeY < MazeRenderer.cols; MazeRenderer.MazeY++)
					MazeRenderer.cells[MazeRenderer.MazeX][MazeRenderer.MazeY].nudgeRandomTarget();
		}

		// show result dialog
		if ((elapsedTime > 5000) && (result == null) && !MazeRenderer.activity.isRunning())
			showResult();
	}

	/** display the game result */
	void showResult() {
		// With auto-repeat, rendering switches to on-demand before the dialog appears.
		if (autoRepeat)
			MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		result = new MazeCompleteDialog();		
		result.recordMove(MazeRenderer.moveCount);
		result.show(MazeRenderer.activity.getFragmentManager(), "complete");
	}

	/** notify the result dialog, if one is shown */
	public void dismissResult() {
		if (result != null)
			result.showCompleteButton();
	}
	
	void disableContinuousRender() {
		MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	protected void onRedraw() {
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				MazeRenderer.cells[x][y].clearTargets();
		
		balls = null;
	}

	@Override
	public MazeCompleteDialog createRenderer() {
		// null until showResult has run.
		return result;
	}
}
