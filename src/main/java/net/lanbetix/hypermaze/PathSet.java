/*
 * Collects Segments and acts on them as a group: applyAndClear writes every segment into the
 * maze's cells and empties the set, while sumCounts and coversAll measure it.
 */
package net.lanbetix.hypermaze;

import java.util.ArrayList;

class PathSet {
	final Maze maze;
	ArrayList items;
	
	PathSet(Maze maze) {
		this.maze = maze;
		items = new ArrayList();
	}
	
	void applyAndClear(byte type) {
		for (Segment s : (ArrayList<Segment>) items) {
			s.apply(type);
		}
		// Because the set is cleared after applying, a second call does nothing.
		items.clear();
	}
	
	void add(Segment s) {
		items.add(s);
	}
	
	int sumCounts() {
		int total = 0;
		for (Segment s : (ArrayList<Segment>) items) total = s.length() + total;
		return total;
	}
	
	//check whether the segments step along every dimension;
	//always true when the first size is below 3
	boolean coversAll() {
		if (maze.sizes[0] < 3) return true;
		boolean[] s = new boolean[maze.sizes.length];
		int n = 0;
		for (Segment seg : (ArrayList<Segment>) items) {
			// Each axis counts once, and the loop stops as soon as every dimension has been seen,
			// for example after the fourth new axis in a four-dimensional maze.
			if (s[seg.step.axis]) continue;
			s[seg.step.axis] = true;
			if (++n == s.length) break;
		}
		return (n == s.length);
	}
	
	void refreshAll() {
		for (Segment seg : (ArrayList<Segment>) items) {
			seg.markCells();
		}
	}
}
