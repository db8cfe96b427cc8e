/*
 * A run of moves from a start position along one axis, described by an AxisStep, over the maze
 * graph. apply walks the run, clearing the given bits in each cell it enters and setting the wall
 * flag on the step axis. markCells visits every cell from start to end, clearing bit 4 and setting
 * bit 2 on each.
 */
package net.lanbetix.hypermaze;

class Segment { 
	final Maze maze;
	int [] pos;
	int [] end;
	AxisStep step;
	
	public Segment(Maze maze, int [] pos, int [] end, AxisStep step) {
		this.maze = maze;
		this.pos = new int[pos.length];
		this.pos = pos.clone();
		this.end = new int[end.length];
		this.end = end.clone();
		this.step = step;
	}
	
	void apply(byte fill) {
		int walk = Math.abs(step.delta);
		int nextPos;
		if (step.delta > 0) {
			nextPos = 1;
		} else {
			nextPos = -1;
		}
		// The wall always goes on the lower cell of each pair: the cell being left on a positive
		// step, the cell just entered on a negative one. For example, delta -2 from x=5 sets walls
		// on cells 4 and 3.
		for (int i = 0; i < walk; i++) {
			if (nextPos > 0) {
				//add wall in movement direction
				Cell c = (Cell)maze.graph.get(pos);
				c.setWall(step.axis, true);
			}
			// This changes pos itself, so after apply the segment's pos is its far end.
			pos[step.axis] += nextPos;
			Cell c = (Cell)maze.graph.get(pos);
			c.clearBits(fill);
			if (nextPos < 0) {
				//add wall at previous position
				c.setWall(step.axis, true);
			}
		}
	}
	
	int length() {
		return Math.abs(step.delta);
	}
	
	void markCells() {
		int [] visPos = new int[pos.length];
		int [] loc = pos.clone();
		int stepCount = Math.abs(step.delta);
		int posStep = (step.delta > 0 ? 1 : -1);
		// Using <= visits stepCount+1 cells with both ends included, so delta 3 marks 4 cells.
		for (int i = 0; i <= stepCount; i++) {
			Cell c = (Cell)maze.graph.get(loc);
			c.clearBits((byte)4);
			c.addBits((byte)2);
			loc[step.axis] += posStep;
		}
	}
}
