/*
 * Maps a camera's view slots to signed maze axes by composing the ship's positionState with the
 * camera's playerOrient, then turns those slots into screen vectors for a frame.
 * MotionController.side reads fillAxis, and fillRotation gives the up vector. equals and hashCode
 * compare slot by slot, so equal orientations can key hashed collections.
 */
package net.lanbetix.hypermaze;

/**
 * A camera slice's orientation in maze (world) dimensions: slot i holds the maze axis shown as
 * look (0), left (1) and up (2). Equal when every slot holds the same dimension and sign.
 */
class Orientation2 extends Orientation {

	/** the maze axes seen by a camera: positionState maps ship dims, playerOrient the camera's ship axes */
	Orientation2(MazeRenderer renderer, Orientation positionState, Orientation playerOrient) {
		super(playerOrient.axes.length);
		for (int i = 0; i < axes.length; i++) {
			Axis ship = playerOrient.axes[i];
			// Slot i looks along a ship axis, which positionState maps to a maze axis, and the
			// signs combine: ship axis -2 with positionState.axes[2] holding +0 gives dim 0,
			// negative.
			Axis maze = positionState.axes[ship.dim];
			axes[i].dim = maze.dim;
			axes[i].pos = maze.pos == ship.pos;
		}
	}

	Orientation2(MazeRenderer renderer, int n) {
		super(n);
	}

	/** @return the slot showing a maze dimension, with that slot's sign, or null if not shown */
	Axis findEntry(int dim) {
		int i = indexOfDim(dim);
		// The returned Axis carries the slot index in its dim field, not a maze dimension.
		return (i >= 0) ? new Axis(i, axes[i].pos) : null;
	}

	Orientation2 copy2() {
		Orientation2 o = new Orientation2(null, axes.length);
		o.copyFrom(this);
		return o;
	}

	void normalize() {
		sortAxes();
	}

	/**
	 * The screen direction of a maze axis in a frame: frame slot j lies on screen axis NEXT[j],
	 * negative where the frame's entry is (the mirrored y of a frame that is not aligned).
	 */
	Axis mapAxis(Axis maze, Orientation2 frame) {
		int j = frame.indexOfDim(maze.dim);
		return (j >= 0) ? new Axis(Orientation.NEXT[j], maze.pos == frame.axes[j].pos) : null;
	}

	/** writes the screen vector, of length 999999, of this orientation's slot in the frame */
	void fillAxis(int slot, Orientation2 frame, float[] out) {
		Axis screen = mapAxis(axes[slot], frame);
		out[0] = out[1] = out[2] = 0.0f;
		// Exactly one component is set, so the vector is axis-aligned.
		out[screen.dim] = screen.pos ? 999999.0f : -999999.0f;
	}

	/** writes the up vector: slot 2, or the screen's y for a two-axis slice */
	void fillRotation(Orientation2 frame, float[] out) {
		if (axes.length > 2) {
			fillAxis(2, frame, out);
		} else {
			out[0] = out[2] = 0.0f;
			// A two-axis slice has no slot 2, so +y stands in as up.
			out[1] = 999999.0f;
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Orientation2) || ((Orientation2) other).axes.length != axes.length)
			return false;
		for (int i = 0; i < axes.length; i++) {
			Axis a = ((Orientation2) other).axes[i];
			if (a.dim != axes[i].dim || a.pos != axes[i].pos)
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares: axes (+0,-2) give 0*31+0+1 = 1, then 1*31+4+0 =
		// 35.
		int h = 0;
		for (Axis a : axes)
			h = h * 31 + a.dim * 2 + (a.pos ? 1 : 0);
		return h;
	}
}
