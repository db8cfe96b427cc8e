package net.lanbetix.hypermaze;

/** a touch in the screen for twisting the view
 * 
 *
 */
class VerticalTouch extends TouchPoint {
	final MazeCamera owner;
	VerticalTouch(MazeCamera owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public int getKind() {
		return 2;
	}

	@Override
	boolean isMoving() {
		// Only the top and bottom bands count as moving.
		return dirY != 0;
	}

	@Override
	Axis getAction() {
		// Top and bottom bands fall through as dimension 0 negative. The center gives dimension 0
		// positive. The middle left and right bands twist on dimension 1, with the left band
		// positive.
		Axis result = new Axis(0, false);
		if (isCentered()) {
			// use default action
			result.pos = true;
		} else if (dirY == 0) {
			// twist
			result.dim = 1;
			result.pos = (dirX > 0);
		}
		return result;
	}
}
