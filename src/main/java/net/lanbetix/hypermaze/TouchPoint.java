package net.lanbetix.hypermaze;

/** a point of contact for a touch gesture */
abstract class TouchPoint {
	/** horizontal direction code relative to center area, -1, 0, 1 */
	int dirX;
	/** vertical direction code relative to center area, -1, 0, 1 */
	int dirY;
	
	@SuppressWarnings("javadoc")
	final MazeCamera owner;

	/** position as floats ranging -1..1 from left to right and -1..1 from bottom to top, positive is top right */
	float normX, normY;

	/** the tolerance within which two touches count as near each other */
	float tolX, tolY;

	/** create a new touch point
	 * 
	 * @param owner
	 *  the camera controlling this point
	 */
	TouchPoint(MazeCamera owner) {
		this.owner = owner;
		// This works out to a quarter inch in normalized units, since one pixel spans 2/viewW. For
		// example, xdpi 320 and viewW 640 give .25.
		this.tolX = .5f * MazeRenderer.xdpi / owner.viewW;
		// The cap of .333 is half the width of the center band.
		tolX = Math.min(tolX, .333f);
		this.tolY = .5f * MazeRenderer.ydpi / owner.viewH;
		tolY = Math.min(tolY, .333f);
	}

	void copyFrom(TouchPoint t) {
		dirX = t.dirX;
		dirY = t.dirY;
		normX = t.normX;
		normY = t.normY;
	}

	/** reads position from screen coordinates
	 * @param touchX the absolute horizontal coordinate from the touch event
	 * @param touchY the absolute vertical coordinate from the touch event
	 */
	void setFromScreen(int touchX, int touchY) {
		// This maps the view span to -1..1. For example, viewX 100, viewW 800 and touchX 500 give
		// 0. Touches outside the view are clamped.
		normX = (touchX - owner.viewX)*2f/owner.viewW - 1;
		if (normX < -1)
			normX = -1;
		else if (normX > 1)
			normX = 1;
		// Screen y grows downward, so the value is flipped to make normY positive toward the top.
		normY = 1 - (touchY - owner.viewTop)*2f/owner.viewH;
		if (normY < -1)
			normY = -1;
		else if (normY > 1)
			normY = 1;

		// set directions
		dirX = (normX < -.333f) ? 1 : ((normX > .333f) ? -1 : 0);
		dirY = (normY < -.333f) ? -1 : ((normY > .333f) ? 1 : 0);
	}

	/** @return whether the touch is in the center area where it doesn't trigger any action */
	boolean isCentered() {
		return (dirX == 0) && (dirY == 0);
	}

	/** @return the type of touch behavior, 2 is twist, 3 is roll/turn  */
	public abstract int getKind();

	/** @return whether this touch contributes to motion of the camera */
	abstract boolean isMoving();

	/** determine the movement indicated by this touch
	 * 
	 * @return the movement axis
	 */
	abstract Axis getAction();

	/** determine the idle action for this touch, the forward direction
	 * 
	 * @return the default movement axis
	 */
	Axis idleAction() {
		// The default action is dimension 0, positive direction.
		return new Axis(0, true);
	}
	
	boolean isNear(TouchPoint other) {
		// A null other is never near. Both axes must be strictly inside their tolerance.
		return (other != null) && ((Math.abs(normX - other.normX) < tolX) && (Math.abs(normY - other.normY) < tolY));
	}
}
