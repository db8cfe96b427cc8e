package net.lanbetix.hypermaze;

import java.util.Arrays;

/**
 * Builds the full-depth layer across all three axes, with depth taken from the maze size along the
 * orientation's third axis.
 */
class SecondPassSolveTask extends MeshBuilderTask {
	//layer depth axis
	Axis yAxis;
	final MazeBuildTask owner;
	
	SecondPassSolveTask(MazeBuildTask layer, MazeLayer target) {
		super(layer, target);
		owner = layer;
	}

	@Override
	protected Boolean doInBackground(Void... noargs) {
		prepare();
		//set layer position and full faces
		yAxis = owner.orientation.axes[2];
		owner.dims[1] = owner.maze.sizes[yAxis.dim];
		signs[1] = (yAxis.pos ? 1 : -1);
		
		// 1. 
		//Figure number of edges and text pos needed for all cells
		int [] p = owner.origin.clone();
		int [] moves = new int[3];
		
		countAxisMoves(p, moves);
		
		int nbrWalls = countCells(moves); //walls to render

		// 2. 
		//Add edges for the cells
		int eVOffset = 0;
		int eIOffset = 0;
		int eTexOffset = 0;
		int[][] loc = new int[3][2];
		if (!skipEdges) {
			// Edges use the same quad layout as faces: 12 vertex floats, 4 indices and 8 texture
			// floats each.
			int nEdges = addEdges(loc);
			eVOffset = nEdges * 4 * 3;
			eIOffset = (short)(nEdges * 4);
			eTexOffset = nEdges * 8;
		}
		// 3. 
		//Add faces on near side of maze cells (incl. walls at near-most cells)
		int nFaces;
		int fVOffset = eVOffset;
		int fIOffset = eIOffset;
		int fTOffset = eTexOffset;
		// There are six face passes, two per axis, each starting where the last ended. The order
		// fixes the buffer layout.
		nFaces = addFaces(0, 1, 2, true, owner.orientation,
							vertices, fVOffset, (short)fIOffset, 
							indices, loc, texCoords, fTOffset,
							signs, parity);
		fVOffset += nFaces * 3 * 4;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 4.
		//Add faces on far side of maze (incl walls at far-most cells)
		nFaces = addFaces(0, 1, 2, false, owner.orientation, 
							vertices, fVOffset, (short)fIOffset, 
							indices, loc, texCoords, fTOffset,
							signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 5.
		//Add faces on "left" of maze
		nFaces = addFaces(1, 0, 2, true, owner.orientation,
						vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 6.
		//Add faces on "right" of maze
		nFaces = addFaces(1, 0, 2, false, owner.orientation, 
					    vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 7.
		//Add faces on "top" of maze
		nFaces = addFaces(2, 0, 1, true, owner.orientation, 
					    vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// 8.
		//Add faces on "floor" of maze
		nFaces = addFaces(2, 0, 1, false, owner.orientation, 
					    vertices, fVOffset, (short)fIOffset,
						indices, loc, texCoords, fTOffset,
						signs, parity);
		fVOffset += nFaces * 4 * 3;
		fIOffset += nFaces * 4;
		fTOffset += nFaces * 4 * 2;
		// Unlike the first pass, this pass adds no extra walls.
		return finish(nbrWalls, fVOffset, (short)fIOffset, fTOffset, loc);
	}
	
	//collate step move count per axis and expected grid position count
	void countAxisMoves(int [] p, int moves[]) {
		if (skipEdges) {
			//without edges, the counts follow from the layer size alone
			moves[0] = owner.dims[1] * owner.dims[2];
			moves[1] = owner.dims[0] * owner.dims[2];
			moves[2] = owner.dims[0] * owner.dims[1];
		} else {
			for (int x = 0; x < owner.dims[0]; x++) {
				p[xAxis.dim] = x;
				for (int y = 0; y < owner.dims[1]; y++) {
					p[yAxis.dim] = y;
					for (int z = 0; z < owner.dims[2]; z++) {
						p[zAxis.dim] = z;
						//count steps along every axis
						for (int ax = 0; ax < 3; ax++) {
							int axis = owner.orientation.axes[Orientation.PREV[ax]].dim;
							// Each open +1 step from a cell adds one move on that axis.
							if (owner.maze.hasWall(p, axis, 1)
									) moves[ax]++;
						}
						// Cells on the first plane of each axis add that cross-section area once,
						// matching the skipEdges counts.
						if (x == 0) moves[0]++;
						if (y == 0) moves[1]++;
						if (z == 0) moves[2]++;
					}
				}
			}
		}
	}
	
	//add edges at all cells of a pass
	int addEdges(int [][] locs) {
		int numEdges = 0;
		int gOffset = 0;
		short iOffset = 0;
		int tOffset = 0;
		int [] p = owner.origin.clone();
		for (int x = 0; x < owner.dims[0]; x++) {
			p[xAxis.dim] = x;
			for (int y = 0; y < owner.dims[1]; y++) {
				p[yAxis.dim] = y;
				for (int z = 0; z < owner.dims[2]; z++) {
					p[zAxis.dim] = z;
					for (int ax = 0; ax < 3; ax++) {
						// neighbourIndices supplies the two face axes for ax.
						int axis1 = Maze.neighbourIndices[ax][0];
						int axis2 = Maze.neighbourIndices[ax][1];
						for (int dirI = 0; dirI <= 1; dirI++) {
							// dir is true when the -1 step is being tested.
							boolean dir = (dirI == 0);
							int axis0 = owner.orientation.axes[Orientation.PREV[ax]].dim;
							if (!owner.maze.hasWall(p, axis0, (dirI == 1 ? 1 : -1))) continue;
							addFace(x, y, z, ax,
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
		}
		return numEdges;
	}
	
	//add all maze faces for a direction along an axis
	//for a face, three axes matter: outdir axis, upper slice axis, cross-
	//section axis
	int addFaces(int outAxis, int upAxis, int crossAxis,
					boolean dir, Orientation2 orient,
					float [] verts, int gOffset, short iOffset,
					short [][][] inds, int [][] counts,
					float [][][] textures, int tOffset,
					int [] wallHeights, int textureIndex) {
		int faceCount = 0;
		int lowerAxis = orient.axes[Orientation.PREV[outAxis]].dim;
		int upperAxis = orient.axes[Orientation.PREV[upAxis]].dim;
		int planeAxis = orient.axes[Orientation.PREV[crossAxis]].dim;
		int [] p = owner.origin.clone();
		int [] pCart = new int[3];
		
		//prime lower axis pos for cross section slices
		p[lowerAxis] = (dir ? owner.dims[outAxis] : -1);
		// With dir true the faces sit at dims[outAxis], one past the last cell; otherwise at -1.
		pCart[outAxis] = p[lowerAxis];
		
		//add each cell slice along upper then cross-section axis
		for (int y = 0; y < owner.dims[upAxis]; y++) {
			pCart[upAxis] = y;
			p[upperAxis] = y;
			for (int x = 0; x < owner.dims[crossAxis]; x++) {
				pCart[crossAxis] = x;
				p[planeAxis] = x;
				if (Arrays.equals(p, owner.maze.exit)) continue;
				addFace(pCart[0], pCart[1], pCart[2],
							outAxis, upAxis, crossAxis, dir,
							verts, gOffset, iOffset, 
							inds, counts, 
							textures, tOffset, 
							wallHeights, textureIndex);
				gOffset += 4 * 3; //verts coords
				iOffset += 4; //verts indices
				tOffset += 4 * 2; //tex coords
				++faceCount;
			}
		}
		return faceCount;
	}
}
