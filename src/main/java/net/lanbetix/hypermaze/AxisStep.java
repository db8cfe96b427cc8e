/*
 * Moves a position along one axis by a signed delta, changing the array in place.
 */
package net.lanbetix.hypermaze;

class AxisStep {
	final Maze maze;

	int axis;
	int delta;
	
	public AxisStep(Maze maze, int axis, int delta) {
		this.maze = maze;
		this.axis = axis;
		this.delta = delta;
	}
	
	void applyTo(int [] pos) {
		pos[axis] += delta;
	}
}
