package net.lanbetix.hypermaze;

/** a touch in the screen for twisting, rolling, or pitching the view
 * 
 *
 */
class DiagonalTouch extends TouchPoint {
	final MazeCamera owner;
	DiagonalTouch(MazeCamera owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 3;
	}

	@Override
	boolean isMoving() {
		// Only the four corners count as moving.
		return (dirX != 0) && (dirY != 0);
	}

	@Override
	Axis getAction() {
		// Corners fall through as dimension 0 negative. Middle top and bottom pitch on dimension
		// 2, middle left and right roll on dimension 1, and the center gives dimension 0 positive.
		Axis result = new Axis(0, false);
		if (isCentered()) {
			// use default action
			result.pos = true;
		} else if (dirX == 0) {
			// pitch up or down
			result.dim = 2;
			result.pos = (dirY > 0);
		} else if (dirY == 0) {
			// roll left or right
			result.dim = 1;
			result.pos = (dirX > 0);
		}
		return result;
	}
}
