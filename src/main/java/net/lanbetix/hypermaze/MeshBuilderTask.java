/*
 * Base for background tasks that turn a layer's cells into wall geometry. prepare takes the x and
 * z axes and parity from the orientation; countCells sizes the vertex, index and texture
 * coordinate arrays that addFace then fills one quad at a time; finish checks the write cursors
 * against those sizes, uploads the vertices and builds six WallMesh objects, one per axis and
 * side. onPostExecute attaches the target layer, which may differ from the layer being built.
 */
package net.lanbetix.hypermaze;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Arrays;

abstract class MeshBuilderTask extends AsyncTask<Void, Void, Boolean> {
    final MazeLayer layer;
    MazeLayer target;
    Axis xAxis;
    Axis zAxis;
    int parity;

    /**
     * indices[axis][side] holds the triangle indices for one wall direction; texCoords is split
     * the same way.
     */
    short[][][] indices;
    float[] vertices;
    float[][][] texCoords;

    int[] signs = new int[3];
    boolean skipEdges;

    @Override
    protected void onPostExecute(Boolean value) {
        onBuilt(value);
    }

    public MeshBuilderTask(MazeLayer layer, MazeLayer layerToShow) {
        super();
        this.layer = layer;
        indices = new short[3][2][];
        target = layerToShow;

        // The fixed axis-0 index is past the last cell, at the exit outside the maze. A free index (-1) gives false.
        skipEdges = layerToShow.origin[0] >= layer.maze.sizes[0];
    }

    void prepare() {
        // parity is 1 when the last axis of the orientation points in the negative direction.
        parity = (layer.orientation.axes[layer.orientation.axes.length - 1].pos ? 0 : 1);
        // Orientation axis 1 gives the slice width and axis 0 its depth; dims[1] is not set here.
        xAxis = layer.orientation.axes[1];
        zAxis = layer.orientation.axes[0];

        layer.dims[0] = layer.maze.sizes[xAxis.dim];
        layer.dims[2] = layer.maze.sizes[zAxis.dim];

        Arrays.fill(signs, 1);
    }

    int countCells(int[] drawOrderIndex) {
        // Counts are walls per side, so the total is twice their sum; e.g. {3,2,1} gives 12 walls,
        // 144 vertex floats and 18 indices on each side of axis 0.
        int nbrWalls = (drawOrderIndex[0] + drawOrderIndex[1] + drawOrderIndex[2]) * 2;

        vertices = new float[nbrWalls * 12];

        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side <= 1; side++) {
                indices[axis][side] = new short[drawOrderIndex[axis] * 6];
            }
        }

        // Each texCoords array is sized for all walls, 8 floats per wall for four corners.
        texCoords = new float[3][2][nbrWalls * 8];

        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side <= 1; side++) {
                indices[axis][side] = new short[drawOrderIndex[axis] * 6];
            }
        }

        return nbrWalls;
    }

    boolean addFace(int row, int col, int nextLayerPos, int axis, int axis2, int axis3, boolean pos, float[] uvBuffer,
                    int coordIndex, short vertexIndex,
                    short[][][] drawOrder, int[][] drawOrderIndex,
                    float[][][] texCoord, int textureIndex, int[] sliceDimensions, int axisFlip) {
        // Starts at the cell corner, moves one step along axis for a negative-side face, then
        // traces the quad by stepping axis2, then axis3, then back on axis2, writing 12 floats.
        int[] vCoord = new int[]{row, col, nextLayerPos};

        if (!pos) vCoord[axis]++;
        coordIndex = writeVertex(uvBuffer, coordIndex, vCoord, sliceDimensions);

        vCoord[axis2]++;
        coordIndex = writeVertex(uvBuffer, coordIndex, vCoord, sliceDimensions);

        vCoord[axis3]++;
        coordIndex = writeVertex(uvBuffer, coordIndex, vCoord, sliceDimensions);

        vCoord[axis2]--;
        coordIndex = writeVertex(uvBuffer, coordIndex, vCoord, sliceDimensions);

        // Two triangles sharing corners 0 and 2.
        short[] wallIndices = new short[] {
            vertexIndex, (short) (vertexIndex + 1), (short) (vertexIndex + 2),
            vertexIndex, (short) (vertexIndex + 2), (short) (vertexIndex + 3)
        };

        int side = pos ? 0 : 1;

        // When wallTable is set for this flip, axis and side, the winding is reversed.
        if (Maze.wallTable[axisFlip][axis][side])
            flipWinding(wallIndices);

        for (int m = 0; m < wallIndices.length; m++) {
            // drawOrderIndex[axis][side] is the write cursor; finish expects it to end at the
            // array length.
            drawOrder[axis][side][drawOrderIndex[axis][side]++] = wallIndices[m];
        }

        for (int tc = 0, dirIndex = 0; tc < 4; tc++) {
            int dir = Maze.directionTable[axis][dirIndex++];
            // The first coordinate of each corner is mirrored to 1 - dir when exactly one of side
            // and axisFlip is 1.
            if (side + axisFlip == 1) {
                dir = 1 - dir;
            }
            texCoord[axis][side][textureIndex++] = dir;
            dir = Maze.directionTable[axis][dirIndex++];
            texCoord[axis][side][textureIndex++] = dir;
        }

        return true;
    }

    int writeVertex(float[] uvBuffer, int coordIndex, int[] vCoord, int[] sliceDimensions) {
        for (int k = 0; k < 3; k++, coordIndex++) {
            // Each index is shifted by -0.5 and scaled by its slice size, e.g. index 2 with size 4
            // gives 6.
            uvBuffer[coordIndex] = (vCoord[k] - 0.5f) * sliceDimensions[k];
        }

        return coordIndex;
    }

    /**
     * Swapping the second and third index of each triangle reverses its winding.
     */
    void flipWinding(short[] wallIndices) {
        short next = wallIndices[1];
        wallIndices[1] = wallIndices[2];
        wallIndices[2] = next;

        next = wallIndices[4];
        wallIndices[4] = wallIndices[5];
        wallIndices[5] = next;
    }

    boolean finish(int nbrWalls, int coordIndex, short vertexIndex, int textureIndex, int[][] drawOrderIndex) {
        // Mismatches with the sizes from countCells are only logged; the upload still goes ahead.
        if (coordIndex != nbrWalls * 12)
            Log.wtf("HYPERMAZE", "coordIndex != nbrWalls*12");

        if (vertexIndex != nbrWalls * 4)
            Log.wtf("HYPERMAZE", "vertexNbr != nbrWalls*4");

        if (textureIndex != nbrWalls * 8)
            Log.wtf("HYPERMAZE", "textureIndex != nbrWalls*8");

        for (int axis = 0; axis < 3; axis++) {
            for (int side = 0; side <= 1; side++) {
                if (drawOrderIndex[axis][side] != indices[axis][side].length)
                    Log.wtf("HYPERMAZE", "drawOrderIndex[axis][side] != drawOrder[axis][side].length");
            }
        }

        layer.uploadVertices(vertices);

        // Replaces any earlier meshes; draw uses them once the layer is attached.
        layer.meshes = new WallMesh[3][2];

        for (int axis = 0; axis < 3; axis++) {
            buildMeshes(axis);
        }

        return true;
    }

    /**
     * Texture comes from Walls for the orientation axis PREV maps this axis to, flipped on side 1
     * and again for axis 1 at parity 1; with no such axis it stays null and the mesh draws black.
     * offset is a unit normal along axis, +1 for side 0 and -1 for side 1, negated when PREV[axis]
     * is 2 at parity 1.
     */
    void buildMeshes(int axis) {
        Axis axis1;
        int dim;

        axis1 = getAxis(axis);

        if (axis1 != null) {
            dim = axis1.dim;
        } else {
            dim = -1;
        }

        Wall texture = null;

        for (int side = 0; side <= 1; side++) {
            if (dim >= 0) {
                boolean pos3 = axis1.pos;
                if (side == 1) {
                    pos3 = !pos3;
                }
                if (axis == 1 && parity == 1) {
                    pos3 = !pos3;
                }
                texture = Walls.getInstance().getWall(dim, pos3);
            }

            int axis2 = Orientation.PREV[axis];
            float[] offset = new float[3];
            offset[axis] = side == 0 ? 1 : -1;

            if (axis2 == 2 && parity == 1) { // autoflipped
                offset[axis] = -offset[axis];
            }

            layer.meshes[axis][side] = new WallMesh(layer.maze, texture, indices[axis][side],
                    offset, texCoords[axis][side]);
        }
    }

    Axis getAxis(int axis) {
        return layer.orientation.axes[Orientation.PREV[axis]];
    }

    protected void onBuilt(Boolean built) {
        // Attaches target, not layer, so the target's listeners are the ones notified.
        target.setAttached(built); // attach layer
    }
}
