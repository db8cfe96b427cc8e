package net.lanbetix.hypermaze;

import java.util.Arrays;

//first pass solve builder task
class FirstPassSolveTask extends MeshBuilderTask {
	/**
	 * Kept as LoadingMazeLayer so its dims, origin and orientation can be read directly; this pass treats
	 * the layer as one cell deep on axis 1.
	 */
	final LoadingMazeLayer owner;
	
	FirstPassSolveTask(LoadingMazeLayer layer, MazeLayer target) {
		super(layer, target);
		owner = layer;
	}

	@Override
	protected Boolean doInBackground(Void... noargs) {
		prepare();
		// The slice is one cell thick, so depth on axis 1 is forced to 1 before any counts or
		// offsets are worked out.
		owner.dims[1] = 1;
		// 1. 
		//Figure number of edges and text pos needed for all cells
		int [] p = owner.origin.clone();
		int [] moves = new int[3];
		
		// countAxisMoves writes positions into p, so p is a clone and origin stays untouched.
		countAxisMoves(p, moves);
		
		int nbrWalls = countCells(moves); //walls to render

		// 2. 
		//Add edges for paths
		int eVOffset = 0;
		int eIOffset = 0;
		int eTexOffset = 0;
		int[][] loc = new int[3][2];
		if (!skipEdges) {
			int nEdges = addEdges(loc);
			// Each edge is one quad: 4 vertices of 3 floats, 4 indices and 4 texture pairs. For
			// example, 10 edges give offsets 120, 40 and 80.
			eVOffset = nEdges * 4 * 3;
			eIOffset = (short)(nEdges * 4);
			eTexOffset = nEdges * 8;
		}
		// 3. 
		//Add faces on near side of maze cells (incl. walls at near-most cells)
		int nFaces;
		// Faces continue in the same buffers from where the edge data ended.
		int fVOffset = eVOffset;
		int fIOffset = eIOffset;
		int fTOffset = eTexOffset;
		nFaces = addFaces(0, true, owner.orientation,
							vertices, fVOffset, (short)fIOffset, 
							indices, loc, texCoords, fTOffset,
							signs, parity);
		// Each face pass starts where the last one stopped, so steps 3 to 7 must keep this order
		// and each advance must match the quads actually written.
		fVOffset += nFaces * 3 * 4;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 4.
		//Add faces on far side of maze (incl walls at far-most cells)
		nFaces = addFaces(0, false, owner.orientation, 
							vertices, fVOffset, (short)fIOffset, 
							indices, loc, texCoords, fTOffset,
							signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 5.
		//Add faces on "top" of maze
		nFaces = addFaces(2, true, owner.orientation,
						vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 6.
		//Add faces on "floor" of maze
		nFaces = addFaces(2, false, owner.orientation, 
					    vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 7.
		//Add walls on the "edges" of the maze (two ways: upper and lower)
		addWalls(fVOffset, (short)fIOffset, loc, fTOffset);
		// addWalls always writes exactly two quads, so the advance is fixed.
		fVOffset += 4 * 3 * 2; // 4 verts/3 coords/2 sides
		fIOffset += 4 * 2; // 4 indices/2 sides
		fTOffset += 4 * 2 * 2; // 4 verts/texcoords 2/2 sides
		// The final offsets are the totals of everything written.
		return finish(nbrWalls, fVOffset, (short)fIOffset, fTOffset, loc);
	}
	
	//collate step move count per axis and expected grid position count
	void countAxisMoves(int [] p, int moves[]) {
		// Axis 1 is one cell deep here, so it gets a single count.
		moves[1] = 1;
		if (skipEdges) {
			//without edges, the counts follow from the layer size alone
			moves[0] = owner.dims[2];
			moves[2] = owner.dims[0];
		} else {
			for (int x = 0; x < owner.dims[0]; x++) {
				p[xAxis.dim] = x;
				for (int z = 0; z < owner.dims[2]; z++) {
					p[zAxis.dim] = z;
					// count steps for planes along rear and floor
					for (int ax = 0; ax < 3; ax += 2) {
						//skip axis 1
						int axis = owner.orientation.axes[Orientation.PREV[ax]].dim;
						// Each open +1 step from a cell adds one move on that axis; the loop steps
						// by 2 to leave out axis 1.
						if (owner.maze.hasWall(p, axis, 1)) moves[ax]++;
					}
					// The first row and column add dims[2] to moves[0] and dims[0] to moves[2],
					// the same amounts the skipEdges branch uses on its own.
					if (x == 0) moves[0]++;
					if (z == 0) moves[2]++;
				}
			}
		}
	}
	
	/**
	 * Writes one quad for each open step in either direction from every cell, starting at offset
	 * 0. The count it returns places the faces after the edges.
	 */
	int addEdges(int [][] locs) {
		int numEdges = 0;
		int gOffset = 0;
		short iOffset = 0;
		int tOffset = 0;
		int axis1; //axes orthogonal to parent cell motion
		int axis2;
		int [] p = owner.origin.clone();
		for (int x = 0; x < owner.dims[0]; x++) {
			p[xAxis.dim] = x;
			for (int z = 0; z < owner.dims[2]; z++) {
				p[zAxis.dim] = z;
				for (int ax = 0; ax < 3; ax += 2) {
					// These are the two face axes besides ax: ax 0 uses 1 and 2, ax 2 uses 0 and
					// 1.
					axis1 = (ax == 0 ? 1 : 0);
					axis2 = (ax == 0 ? 2 : 1);
					for (int dirI = 0; dirI <= 1; dirI++) {
						// dir is true when the -1 step is being tested.
						boolean dir = (dirI == 0);
						int axis0 = owner.orientation.axes[Orientation.PREV[ax]].dim;
						if (!owner.maze.hasWall(p, axis0, (dirI == 1 ? 1 : -1))) continue;
						// y is always 0 because the layer is one deep.
						addFace(x, 0, z, ax,
								axis1, axis2, dir, 
								vertices, gOffset, iOffset,
								indices, locs,
								texCoords, tOffset,
								signs, parity);
						++numEdges;
						gOffset += 4 * 3; //verts coords
						iOffset += 4; //verts indices
						tOffset += 4 * 2; //tex coords
					}
				}
			}
		}
		return numEdges;
	}
	
	//add all maze faces for a direction along an axis
	int addFaces(int outAxis, boolean side, Orientation2 orient,
					float [] verts, int gOffset, short iOffset,
					short [][][] inds, int [][] counts,
					float [][][] textures, int tOffset,
					int [] wallHeights, int textureIndex) {
		int faceCount = 0;
		int axis1 = (outAxis == 0 ? 2 : 0); //slice axis
		int axis2 = (outAxis == 0 ? 1 : 0); //face axes passed to each face
		int axis3 = (outAxis == 0 ? 2 : 1);
		int lowerAxis = orient.axes[Orientation.PREV[outAxis]].dim;
		int upperAxis = orient.axes[Orientation.PREV[axis1]].dim;
		int [] p = owner.origin.clone();
		int [] pCart = new int[3];
		
		//prime lower axis pos for cross section slices
		p[lowerAxis] = (side ? owner.dims[outAxis] : -1);
		// pCart mirrors p in layer coordinates. With side true the faces sit at dims[outAxis], one
		// past the last cell; otherwise they sit at -1.
		pCart[outAxis] = p[lowerAxis];
		
		//add each cell slice along the slice axis
		for (int y = 0; y < owner.dims[axis1]; y++) {
			pCart[axis1] = y;
			p[upperAxis] = y;
			// No face is added at the exit position, which leaves the exit open; the returned
			// count is then one less than the slice length.
			if (Arrays.equals(p, owner.maze.exit)) continue;

			addFace(pCart[0], pCart[1], pCart[2],
						outAxis, axis2, axis3, side,
						verts, gOffset, iOffset, 
						inds, counts, 
						textures, tOffset,
						wallHeights, textureIndex);
			gOffset += 4 * 3; //verts coords
			iOffset += 4; //verts indices
			tOffset += 4 * 2; //tex coords
			++faceCount;
		}
		return faceCount;
	}
	
	/**
	 * The two quads at +0.5 and -0.5 on axis 1 are stored back to back. The second starts 12
	 * floats, 4 indices and 8 texture floats after the first.
	 */
	void addWalls(int gOffset, short iOffset,
					int [][] counts,
					int tOffset) {
		//add walls on the side of the maze away from the cells
		addQuad(owner.dims[0], owner.dims[2], 0.5f,
				gOffset, iOffset, counts,
				tOffset);
		//add corresponding walls far side of maze
		addQuad(owner.dims[0], owner.dims[2], -0.5f,
				gOffset + 4 * 3, (short)(iOffset + 4), counts,
				tOffset + 4 * 2);
	}

	//add a quad surface beyond the planar limits of the last cells
	void addQuad(int ax0Offset, int ax2Offset, float ax1Offset,
					int gOffset, short iOffset,
					int [][] counts, int tOffset) {
		// Corners run from -0.5 to size - 0.5 on axes 0 and 2. For example, dims 4 and 5 give x
		// from -0.5 to 3.5 and z from -0.5 to 4.5.
		float [] verts = {-0.5f, ax1Offset, -0.5f,
								ax0Offset - 0.5f, ax1Offset, -0.5f,
								ax0Offset - 0.5f, ax1Offset, ax2Offset - 0.5f,
								-0.5f, ax1Offset, ax2Offset - 0.5f};
		//two triangles: {0,1,2} and {0,2,3}
		short[] inds = {iOffset, (short)(iOffset + 1), 
							(short)(iOffset + 2), iOffset, 
							(short)(iOffset + 2), (short)(iOffset + 3)};
		
		//write verts
		int vOffset = gOffset;
		for (int i = 0; i < 4; i++) {
			vertices[vOffset++] = verts[i * 3];
			vertices[vOffset++] = verts[i * 3 + 1];
			vertices[vOffset++] = verts[i * 3 + 2];
		}
		
		//choose winding for the side
		int side = (ax1Offset < 0 ? 0 : 1);
		// Flipping when parity + side is even gives the two sides opposite windings at either
		// parity.
		if ((parity + side) % 2 == 0) {
			flipWinding(inds);
		}
		for (int i = 0; i < 6; i++) {
			// counts[1][side] is the running length of that index list and grows by 6 per quad.
			indices[1][side][counts[1][side]++] = inds[i];
		}
		
		//... corresponding texture coords
		for (int v = 0; v < 4; v++) {
			int u = Maze.directionTable[1][v * 2];
			// u is mirrored only when parity + side is exactly 1.
			if (parity + side == 1) {
				u = 1 - u; //mirror u on the alternate side
			}
			texCoords[1][side][tOffset++] = u;
			texCoords[1][side][tOffset++] = Maze.directionTable[1][v * 2 + 1];
		}
	}

	/**
	 * Copies three floats starting at gOffset and returns the offset just past them.
	 */
	int writeVertex(int gOffset, float [] v) {
		for (int i = 0; i < 3; i++, gOffset++) {
			vertices[gOffset] = v[i];
		}
		return gOffset;
	}

	/**
	 * Axis 1 is the one-deep axis in this pass, so it has no cell axis.
	 */
	@Override Axis getAxis(int ax) {
		return (ax == 1 ? null : super.getAxis(ax));
	}
}
