/*
 * Drives the ship from touch input and animates the result. startMove and finishMove bracket a
 * one-cell slide, while updateMotion, beginSnap and endRotation bracket a drag that snaps to whole
 * quarter turns. changedCount and pendingCount sum what each camera's startTranslation and
 * startRotation return, and isSettled blocks new input until both reach zero while the maze is
 * unsolved. Drag state (dims, angles, speeds and per-camera sign factors) is fixed on a drag's
 * first sample and read back by the snap and its end. Rendering runs continuously from a start
 * until stopRendering.
 */
package net.lanbetix.hypermaze;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

/**
 * The base of the game and demo modes: a tap moves the ship one cell, a drag turns the ship (or,
 * in a gesture mode, swivels one camera) and snaps to a quarter turn on release. Each mode keeps
 * its own counts; angles here are in maze terms, where a positive quarter turn takes turnDim to
 * turnDim2 (and turnDim2 to minus turnDim), as Orientation.applyMove(turnDim, turnDim2, 1) does.
 */
abstract class MotionController {
	static final double QUARTER = Math.PI / 2;

	/** start (uptimeMillis) of the current animation; 0 while none has started */
	long animStartTime;
	long elapsedTime;
	/** cameras still translating, and still rotating */
	int changedCount;
	int pendingCount;
	/** set for the frame on which the move, or the turn, ends */
	boolean ready;
	boolean idle;
	/** whether every camera turns (a ship turn) or only swivelCam (a swivel) */
	boolean perCell;
	MazeCamera swivelCam;
	/** gesture mode: 0 ship turns, 1 swivel a camera once, 2 swivel cameras */
	int gestureMode;

	/** the move under way, and whether it was a forward tap */
	Axis moveAxis;
	boolean forward;

	/** the turn dragged or snapped: maze dims, angles, speeds per ms, end angles */
	int turnDim, turnDim2, turnDim3;
	double angle, angle2, speed, speed2, endAngle, endAngle2;
	long sampleTime;
	boolean dragging;
	/** per camera, the signs that turn maze angles into its own screen angles */
	int[][][] factors;

	abstract void onStart();

	abstract void onDrawFrame();

	abstract void onReset();

	public abstract MazeCompleteDialog getResultDialog();

	/**
	 * Clears timing, counts, flags and the gesture mode; the drag angles and speeds are cleared by
	 * resetSpeed instead.
	 */
	void reset() {
		animStartTime = elapsedTime = 0;
		changedCount = pendingCount = 0;
		ready = idle = dragging = false;
		gestureMode = 0;
	}

	/** no move or turn is being animated */
	boolean isIdle() {
		// Uses <= so that a count driven below zero still reads as idle.
		return pendingCount <= 0 && changedCount <= 0;
	}

	/** the ship may move or turn: nothing is animated and the maze is not yet solved */
	boolean isSettled() {
		return isIdle() && !MazeRenderer.exited;
	}

	void setMode(int index) {
		gestureMode = index;
	}

	/** ends a pending "Once" swivel when tapped instead; says whether one was pending */
	boolean endOnceSwivel(MazeCamera cam, boolean tap) {
		// Any call in mode 1 reports a pending swivel, but only a tap clears it; after a drag,
		// endRotation clears it once a turn lands.
		boolean pending = gestureMode == 1;
		if (pending && tap)
			gestureMode = 0;
		return pending;
	}

	void resetSpeed() {
		angle = angle2 = speed = speed2 = 0;
		sampleTime = 0;
		dragging = false;
	}

	/** a tap: moves along a maze axis unless a wall is in the way (Maze.hasWall) */
	void startMove(Axis axis, boolean forward, boolean resumed) {
		// A camera whose slice is still loading has nothing to slide, so the tap waits for it.
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				if (MazeRenderer.cells[x][y].visibleSlice.frame == null)
					return;
		// A copy, so the shared position stays unchanged until finishMove; moving along negative
		// dim 1 from {2,3,0} gives next {2,2,0}.
		int[] next = MazeRenderer.nomPosition.clone();
		next[axis.dim] += axis.pos ? 1 : -1;
		// A tutorial lets the ship out only at its escape step (the step's allowed inputs hold 32).
		boolean early = MazeRenderer.activity.isTutorialRunning() && !MazeRenderer.activity.hasTutorialFlag(32L);
		// A blocked move plays a sound and returns before any count or animation starts, so the
		// ship stays settled.
		if (MazeRenderer.maze.hasWall(MazeRenderer.nomPosition, axis) || (early && MazeRenderer.maze.isExit(next))) {
			MazeRenderer.activity.playBoing();
			return;
		}
		moveAxis = axis;
		this.forward = forward;
		animStartTime = SystemClock.uptimeMillis();
		// Each camera adds what its startTranslation returns, and isIdle treats input as blocked
		// until that sum falls to zero.
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				changedCount += MazeRenderer.cells[x][y].startTranslation(axis);
		MazeRenderer.activity.playWhoosh();
		startRendering();
	}

	/** the move's last frame: the ship is in the next cell */
	void finishMove() {
		int[] pos = MazeRenderer.nomPosition;
		// Advances the shared position array in place, one cell along moveAxis, just as
		// startMove's copy did.
		pos[moveAxis.dim] += moveAxis.pos ? 1 : -1;
		MazeRenderer.exited = MazeRenderer.maze.isExit(pos);
		// The move out through the exit is added where it is shown (AdvanceCounterTask, recordMove).
		if (!MazeRenderer.exited) {
			MazeRenderer.moveCount++;
			MazeRenderer.visitCount = ((Cell) MazeRenderer.maze.graph.get(pos)).nextState();
		}
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				MazeRenderer.cells[x][y].onEndTranslation();
		CounterDisplay.refreshCounters();
		InfoPanel.refreshPanel();
		MazeRenderer.activity.onTutorialInput(forward ? 2L | 4L : 2L | 8L);
		// Without the navaids extra the HUD and counters go once the move budget is spent.
		if (!MazeRenderer.wallOptions[6] && MazeRenderer.moveCount == MazeRenderer.sizeLimit) {
			// Reached on exactly one move, since moveCount rises by one and the test is equality;
			// every camera stops rendering before the counters are reset.
			for (int x = 0; x < MazeRenderer.rows; x++)
				for (int y = 0; y < MazeRenderer.cols; y++)
					MazeRenderer.cells[x][y].stopRendering();
			if (CounterDisplay.scoreText != null)
				CounterDisplay.resetCounters();
			MazeRenderer.activity.runOnUiThread(MazeRenderer.activity::showNavaidsNag);
		}
		MazeRenderer.getInstance().updatePlayState();
	}

	/** reaching the exit solves the maze and starts the closing demo */
	void onCellDone(boolean exited) {
		if (exited) {
			MazeRenderer.maze.completed = true;
			MazeRenderer.startDemo();
		}
	}

	/** a drag on cam: its angles from axis toward target, and toward axis2, in cam's signed axes, turn the view live */
	void updateMotion(MazeCamera cam, long time, Axis axis, Axis target, double a, Axis axis2, double a2) {
		if (!isSettled())
			return;
		// Dims, mode, camera and sign factors are fixed on a drag's first sample and reused for
		// its later samples and the snap, so they can't change mid-drag.
		if (!dragging) {
			turnDim = axis.dim;
			turnDim2 = target.dim;
			turnDim3 = (axis2 == null) ? -1 : axis2.dim;
			perCell = gestureMode == 0;
			swivelCam = cam;
			factors = new int[MazeRenderer.rows][MazeRenderer.cols][];
			// Two signs per camera, one for each pair; the second is 1 when turnDim3 is -1.
			for (int x = 0; x < MazeRenderer.rows; x++)
				for (int y = 0; y < MazeRenderer.cols; y++)
					factors[x][y] = new int[] {factor(MazeRenderer.cells[x][y], turnDim, turnDim2), factor(MazeRenderer.cells[x][y], turnDim, turnDim3)};
		}
		// In maze terms a turn between a negative and a positive axis goes the other way.
		double w = (axis.pos == target.pos) ? a : -a, w2 = (axis2 == null || axis.pos == axis2.pos) ? a2 : -a2;
		// The speeds are smoothed over the drag's samples, in radians per millisecond.
		if (dragging && time > sampleTime) {
			// Each sample averages the old speed with the latest slope: speed 0 and an angle going
			// from 0.2 to 0.5 over 30 ms give (0 + 0.3/30)/2 = 0.005. The time check keeps the
			// divisor above zero.
			speed = (speed + (w - angle) / (time - sampleTime)) / 2;
			speed2 = (speed2 + (w2 - angle2) / (time - sampleTime)) / 2;
		}
		// With axis +dim 0 and target -dim 1, a drag of 0.3 is stored as -0.3 in maze terms.
		angle = w;
		angle2 = w2;
		sampleTime = time;
		dragging = true;
		// Every camera follows a ship turn but only swivelCam follows a swivel, each scaled by its
		// own signs.
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				if (perCell || MazeRenderer.cells[x][y] == swivelCam)
					MazeRenderer.cells[x][y].setSlices(turnDim, turnDim2, angle * factors[x][y][0], turnDim3, angle2 * factors[x][y][1]);
		MazeRenderer.surface.requestRender();
	}

	/** the drag is released: the larger turn coasts to the nearest quarter turn, the other back to 0 */
	void beginSnap(MazeCamera cam) {
		if (!dragging || !isSettled())
			return;
		dragging = false;
		// Projects the drag 150 ms ahead at its smoothed speed and rounds to quarters, clamped to
		// a half turn: angle 0.6 at 0.005 per ms coasts to 1.35, which rounds to one quarter, so
		// endAngle is π/2.
		double coast = angle + speed * 150, coast2 = angle2 + speed2 * 150;
		endAngle = QUARTER * Math.max(-2, Math.min(2, Math.round(coast / QUARTER)));
		endAngle2 = QUARTER * Math.max(-2, Math.min(2, Math.round(coast2 / QUARTER)));
		// Only the pair with the larger coast keeps its target; on a tie the first pair wins.
		if (Math.abs(coast) >= Math.abs(coast2))
			endAngle2 = 0;
		else
			endAngle = 0;
		animStartTime = SystemClock.uptimeMillis();
		for (int x = 0; x < MazeRenderer.rows; x++)
			for (int y = 0; y < MazeRenderer.cols; y++)
				if (perCell || MazeRenderer.cells[x][y] == swivelCam) {
					int f = factors[x][y][0], f2 = factors[x][y][1];
					// Angles, end angles and speeds pass through each camera's factors, so each
					// camera turns its own screen the way the maze turns.
					pendingCount += MazeRenderer.cells[x][y].startRotation(turnDim, turnDim2, angle * f, endAngle * f, speed * f,
							turnDim3, angle2 * f2, endAngle2 * f2, speed2 * f2);
				}
		startRendering();
	}

	/** the turn's last frame: a ship turn turns positionState, a swivel the camera's playerOrient */
	void endRotation() {
		// Picks the pair that ended away from zero; when both end at 0 the first pair is taken
		// with zero quarters, so nothing turns or is counted.
		boolean first = endAngle != 0 || endAngle2 == 0;
		int partner = first ? turnDim2 : turnDim3;
		// endAngle is a whole multiple of QUARTER, so rounding recovers -2 to 2 exactly.
		int quarters = (int) Math.round((first ? endAngle : endAngle2) / QUARTER);
		if (perCell) {
			// A ship turn changes positionState and tells each camera 0 quarters; a swivel leaves
			// positionState alone and gives the quarters to swivelCam only.
			if (quarters != 0)
				MazeRenderer.positionState.applyMove(turnDim, partner, quarters);
			for (int x = 0; x < MazeRenderer.rows; x++)
				for (int y = 0; y < MazeRenderer.cols; y++)
					MazeRenderer.cells[x][y].onEndRotation(partner, 0);
		} else
			swivelCam.onEndRotation(partner, quarters);
		// Only a turn that lands away from zero is counted and ends a Once swivel.
		if (quarters != 0) {
			MazeRenderer.turnCount++;
			MazeRenderer.activity.onTutorialInput(perCell ? 16L : 64L);
			if (gestureMode == 1)
				gestureMode = 0;
		}
		InfoPanel.refreshPanel();
	}

	/** "Change axis to": the camera's ship axis in slot.dim becomes newEntry and its slice reloads */
	void requestAxisChange(MazeCamera cam, Axis slot, Axis newEntry) {
		if (!isSettled())
			return;
		// Writes into the camera's own playerOrient, then releases the old slice before allocating
		// one for the newly composed orientation at the current position.
		cam.playerOrient.axes[slot.dim] = newEntry;
		cam.mainSlice.release(cam);
		cam.mainSlice.payload = new Orientation2(MazeRenderer.getInstance(), MazeRenderer.positionState, cam.playerOrient);
		cam.allocSlice(MazeRenderer.nomPosition, cam.mainSlice);
		cam.gate.refreshLabels();
	}

	void startRendering() {
		// Continuous rendering stays on until stopRendering, which also stops the hum.
		MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	void stopRendering() {
		MazeRenderer.surface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		MazeRenderer.activity.stopHum();
	}

	/**
	 * The sign turning a maze angle from x toward y into cam's screen angle. A camera showing both
	 * turns the screen axes of their slots' look, left (up x look) and up vectors, with y mirrored
	 * for a frame that is not aligned (MazeCamera.rotateSlices); a slice change (chooseRotation)
	 * is already in maze terms.
	 */
	static int factor(MazeCamera cam, int x, int y) {
		// Returns 1 when there is no second pair, no loaded frame, or a dimension this camera
		// doesn't show.
		if (y < 0 || cam.mainSlice == null || cam.mainSlice.frame == null)
			return 1;
		Orientation2 p = cam.mainSlice.payload;
		int i = p.indexOfDim(x), j = p.indexOfDim(y);
		if (i < 0 || j < 0)
			return 1;
		// Multiplies both slots' screen sides by whether their maze signs agree: sides +1 and -1
		// with equal signs give -1.
		return side(cam, i) * side(cam, j) * (p.axes[i].pos == p.axes[j].pos ? 1 : -1);
	}

	/** the sign of the slot's screen axis as rotateSlices turns it, against the slot's maze axis */
	static int side(MazeCamera cam, int slot) {
		float[] w = new float[3];
		cam.mainSlice.payload.fillAxis(slot, cam.mainSlice.frame.getOrientation(), w);
		// Slot 0 is tested against lookDir, slot 2 against upDir and slot 1 against the cross
		// product of up and look; k is the sign of the dot product.
		float[] v = (slot == 0) ? cam.lookDir : (slot == 2) ? cam.upDir : cam.crossProduct(cam.upDir, cam.lookDir);
		int k = (v[0] * w[0] + v[1] * w[1] + v[2] * w[2] >= 0) ? 1 : -1;
		// n is v's first nonzero component, and only the y component of an unaligned frame counts
		// as mirrored. With v = (0,-1,0) and an aligned frame, v[1] > 0 is false, so the result is
		// -k.
		int n = (v[0] != 0.0f) ? 0 : (v[1] != 0.0f) ? 1 : 2;
		boolean mirrored = n == 1 && !cam.mainSlice.frame.orientation.isAligned(true);
		return ((v[n] > 0) != mirrored) ? k : -k;
	}
}
