/*
 * Holds the one maze shared across the app: its sizes, seed, cell graph, solution, and the flags
 * that are saved to and restored from a Bundle. Callers run init with sizes and a seed, then
 * generate. generate either reports an already built maze at once or starts a MazeGeneratorTask,
 * which later calls finish; finish marks the maze built and passes the status to the PlayActivity.
 * The class also answers wall and cell-state queries, compiles the GLES program, and keeps soft
 * references to render layers that cameras attach to and release.
 */
package net.lanbetix.hypermaze;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;

public final class Maze {

    public int[] getDims() {
        return sizes;
    }

    public int[] getSolution() {
        return solution;
    }

    public static Maze getInstance() {
        return instance;
    }

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static Maze instance = new Maze();

    /**
     * For each of the axes x, y and z, lists the other two axis indices; for example, row 1 (y)
     * holds 0 and 2.
     */
    static int[][] neighbourIndices = {
            /* x */ { 1, 2 },
            /* y */ { 0, 2 },
            /* z */ { 0, 1 },
    };

    static int[][] directionTable = {
            /* x */ { 1, 1, 1, 0, 0, 0, 0, 1 },
            /* y */ { 1, 1, 0, 1, 0, 0, 1, 0 },
            /* z */ { 0, 1, 1, 1, 1, 0, 0, 0 },
    };

    static boolean[][][] wallTable = {
            {{ false, true }, { true, false }, { false, true }
            },
            {{ true, false }, { false, true }, { true, false }
    }
    };

    public static int defaultSize = 10;
    int maxCells = 5000;
    int count;

    long seed = 1; // seed of the last generated maze
    boolean built = false; // has a maze already been built?
    boolean completed = false; // has the maze been completed?
    boolean solving = false;

    int[] sizes;
    int[] start;
    int[] entry;
    int[] exit;
    int maxSegments = 1000;
    MultiDimArray graph;
    int stepCount;
    int[] solution;
    int[] lastKey;
    int[] solvedKey;
    PlayActivity playActivity;

    MazeGeneratorTask generator;

    ArrayList paths = new ArrayList();

    /**
     * Per-cell state bytes read from a Bundle under mVisited. The field is null until restoreState
     * runs, and stays null when the saved maze had not been built.
     */
    byte[] savedStates = null;

    private Maze() {
    }

    public void setMaxCells(int maxCells) {
        this.maxCells = maxCells;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxCells() {
        return this.maxCells;
    }

    public int[] getStartPosition() {
        return start;
    }

    /**
     * Reads the keys written by saveState. Cell states are only kept in savedStates here and are
     * not written into the graph.
     */
    void restoreState(Bundle state) {
        completed = state.getBoolean("mIsCompleted");

        Walls.useWallLabels = state.getBoolean("mUseWallLabels");
        Walls.useWallColors = state.getBoolean("mUseSpecificColours");

        savedStates = state.getByteArray("mVisited");
    }

    void saveState(Bundle state) {
        state.putBoolean("mIsCompleted", completed);

        state.putBoolean("mUseWallLabels", Walls.useWallLabels);
        state.putBoolean("mUseSpecificColours", Walls.useWallColors);

        // Cell states are packed only for a built maze, because packVisited reads the graph, which
        // reset sets to null.
        if (built)
            state.putByteArray("mVisited", packVisited());
    }

    /**
     * Clears any previous maze, including asking a running generator to cancel, and then stores
     * the new sizes and seed. The dims array is stored by reference, so getDims returns the
     * caller's own array.
     */
    public void init(int[] dims, long seed, Context appContext) {
        reset();

        this.sizes = dims;
        this.seed = seed;

        // update rendering settings from preferences
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Each rendering flag defaults to true when its preference has never been saved.
        Walls.useWallLabels = p.getBoolean("pref_wall_labels", true);
        Walls.useWallColors = p.getBoolean("pref_wall_colours", true);
        Walls.wallPicsEnabled = p.getBoolean("pref_wall_pics", true);

        // maze number of dimensions affects rendering
        int baseSize = dims.length <= 3 ? 20 : 40;
        // Mazes of up to three dimensions use base size 20 and larger ones use 40; for example, a
        // 4-D maze passes 40.
        MazeRenderer.setBaseSize(baseSize);
    }

    /**
     * Drops all per-maze data and sets built to false, so the next generate call starts a fresh
     * generation instead of reusing the old maze.
     */
    void reset() {
        // cancel task if required
        if(generator != null)
            generator.cancel(false);
        generator = null;

        built = false;
        completed = false;

        lastKey = null;
        solvedKey = null;
        solution = null;
        sizes = null;
        graph = null;

        paths.clear();
        layers.clear();
    }

    /**
     * Difficulty is the cell count, multiplied by the number of dimensions minus two when there
     * are more than three dimensions. For example, 1000 cells in 5 dimensions gives 3000. A
     * generated graph is required.
     */
    public int getDifficulty() {
        int count = graph.size();
        if (sizes.length > 3)
            count *= sizes.length - 2;
        return count;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getGraphSize() {
        return graph.size();
    }

    /**
     * The exit is found by array equality with solvedKey, so no non-null key matches while
     * solvedKey is null, as it is after reset.
     */
    public boolean isExit(int[] key) {
        return Arrays.equals(solvedKey, key);
    }

    /**
     * Keeps the activity for the later callback. A built maze is reported at once with status 1;
     * otherwise the current seed is generated in the background and finish reports the result.
     */
    public void generate(PlayActivity playActivity) {
        this.playActivity = playActivity;

        if(built) {
            // report reuse of maze to update view as necessary
            this.playActivity.onMazeGenerated(1);
        } else {
            // start generation in background
            generator = new MazeGeneratorTask(this);
            generator.execute(seed);
        }
    }

    /**
     * Only status 1 counts as success and sets built. Any other status is logged with the seed and
     * sizes. The PlayActivity from generate is notified in both cases.
     */
    void finish(int status) {
        generator = null;

        if(status != 1)
            Log.e("MazeRenderer", "Maze design failed: seed=" + seed + ", size=" + Arrays.toString(sizes));

        built = (status == 1);

        // continue with initializing play activity
        playActivity.onMazeGenerated(status);
    }

    void onCancelled() {

    }

    // true when a wall blocks the step from pos along axis (the outer boundary is a wall, the exit is not)
    public boolean hasWall(int[] pos, Axis axis) {
        // Axis.pos picks the direction: true means a +1 step along axis.dim and false means a -1
        // step.
        return hasWall(pos, axis.dim, axis.pos ? 1 : -1);
    }

    /**
     * A wall between two cells is read from the lower cell of the pair. A positive step checks the
     * current cell, and a negative step checks the previous cell along dim.
     */
    public boolean hasWall(int[] pos, int dim, int dir) {
        // check if either cell or the previous one has a wall in the given dimension
        if(dir > 0) {
            // If the lookup throws IndexOutOfBoundsException, a positive step reports no wall.
            try {
                // check current cell
                return ((Cell) graph.get(pos)).hasWall(dim);
            } catch(IndexOutOfBoundsException iooe) {
                return false;
            }
        } else {
            // Index 0 is the lower edge, so a negative step from there is always blocked; for
            // example, pos {0,3,2} with dim 0 returns true.
            if(pos[dim] == 0) {
                // this is the first item in the given dimension
                return true;
            } else {
                // check the previous cell
                int[] target = pos.clone();
                target[dim]--;

                try {
                    return ((Cell) graph.get(target)).hasWall(dim);
                } catch(IndexOutOfBoundsException iooe) {
                    // If the lookup of the previous cell fails, only dimension 0 reports a wall.
                    return dim == 0;
                }
            }
        }
    }

    public byte cellState(int[] pos) {
        return ((Cell) graph.get(pos)).getState();
    }

    // rendering layers

    int program; // compiled GLES shader program

    /**
     * Holds soft references to MazeLayer objects so the garbage collector can reclaim unused
     * layers. Entries can therefore read null, and release prunes them.
     */
    ArrayList layers = new ArrayList();

    /**
     * Lights each vertex from the eye. The diffuse term is at least 0.5, then doubled and divided
     * by the distance plus 0.775, then raised to at least 0.4. For example, a face turned to the
     * eye at distance 1.225 gives 2 × 1 / 2 = 1.0.
     */
    final String vertexSource =

                /* vertex shader code */

            "uniform mat4 u_MVPMatrix;      \n" +    // passed model-view-projection matrix
            "uniform mat4 u_MVMatrix;       \n" +    // passed model-view matrix
            "uniform vec3 u_Normal;         \n" +    // passed normal vector
            "uniform vec3 u_MVNormal;       \n" +    // passed model-view normal vector

            "attribute vec2 a_TexCoordinate;\n" +    // input texture coordinate
            "uniform vec4 u_Color;          \n" +    // input object colour
            "attribute vec4 a_Position;     \n" +    // input vertex position

            "varying vec2 v_TexCoordinate;  \n" +    // output texture coordinate
            "varying vec4 v_Color;          \n" +    // output object colour

            "void main()                    \n" +    // main vertex shader
            "{                              \n" +
            // calculate model-view vertex and normal
            "   vec3 modelViewVertex = vec3(u_MVMatrix * a_Position);              \n" +
            "   vec3 modelViewNormal = vec3(u_MVMatrix * vec4(u_Normal, 0.0));     \n" +
            // calculate distance and light vector
            "   float distance = length(modelViewVertex);             \n" +
            "   vec3 lightVector = normalize(-modelViewVertex);        \n" +
            // get diffuse factor, at least 0.5
            "   float diffuse = max(dot(modelViewNormal, lightVector), 0.5);       \n" +
            // scale diffuse component
            "   diffuse = 2.0 * diffuse / (distance + 0.775);  \n" +
            "diffuse=max(diffuse,0.4);\n" +
            // set object colour
            "   v_Color = u_Color * diffuse;                                       \n" +
            // pass texture coordinate
            "   v_TexCoordinate = a_TexCoordinate;\n" +
            // set position
            "   gl_Position = u_MVPMatrix * a_Position;                            \n" +
            "} \n";

    private final String fragmentSource =

                /* fragment shader code */

            "precision mediump float;" +
            "uniform sampler2D u_Texture;" +
            "varying vec4 v_Color;" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "  gl_FragColor = v_Color * texture2D(u_Texture, v_TexCoordinate);" +
            "}";

    /**
     * Must run on a thread with a current OpenGL ES 2.0 context. The linked program handle is
     * stored in program for later use.
     */
    boolean compileProgram() {
        // compile vertex and fragment shaders
        int vs = SurfaceRenderer.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = SurfaceRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

        // create shader program
        program = GLES20.glCreateProgram();

        // bind shaders to program
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);

        // create OpenGL program executables
        GLES20.glLinkProgram(program);

        return true;
    }

    /**
     * Registers camera as a user of the layer for this position and facing. A live layer that
     * matches is reused; otherwise a new one is created.
     */
    void attachLayer(MazeCamera camera, long time, int[] position, Orientation2 targetFacing) {
        // copy facing orientation
        Orientation2 facing = targetFacing.copy2();
        facing.normalize();

        // A two-axis facing has its second axis forced positive, so facings that differ only in
        // that sign share one layer.
        if(facing.axes.length == 2)
            facing.axes[1].pos = true;

        // search existing layers for a match
        for(Object layer : layers) {
            MazeLayer tl = (MazeLayer) ((SoftReference) layer).get();

            if(tl != null && tl.matches(position, facing)) {
                // a matching layer was found, reuse it
                tl.addListener(camera, time);
                return;
            }
        }

        // attach a new maze layer
        MazeLayer layer = null;

        // Two axes give a LoadingMazeLayer and three give a MazeBuildTask. Each layer gets its own
        // copy of position.
        switch(facing.axes.length) {
            case 2:
                layer = new LoadingMazeLayer(this, camera, time, position.clone(), facing);
                break;
            case 3:
                layer = new MazeBuildTask(this, camera, time, position.clone(), facing);
                break;
        }

        layers.add(new SoftReference(layer));
    }

    /**
     * Entries whose layers were collected are pruned only when removeListener returns true.
     */
    void release(MazeCamera camera, MazeLayer layer) {
        // is the layer no longer needed?
        if(layer.removeListener(camera)) {

            for(int i = 0; i < layers.size(); i++) {
                SoftReference ref = (SoftReference) layers.get(i);
                MazeLayer tl = (MazeLayer) ref.get();

                // After a removal, i-- makes the loop recheck the index that the next entry has
                // shifted into.
                if(tl == null) {
                    // layer has been reclaimed by GC, remove it
                    layers.remove(i--);
                }
            }
        }
    }

    // rendering layers - end

    public float efficiencyFor(int moves) {
        // Efficiency is 100% at the minimal move count (steps plus one) and falls linearly to 0%
        // at four moves per cell. For example, 9 steps on 100 cells gives minMoves 10, so 205
        // moves gives 1 - 195/390 = 50%.
        float minMoves = getStepCount() + 1.0f;

        float fraction = 1.0f - (moves - minMoves) / (4.0f * getGraphSize() - minMoves);
        float percent = fraction * 100.0f;

        percent = Math.min(percent, 100.0f);  // don't let it report more than 100%
        percent = Math.max(percent, 0.0f);    // don't let it report less than 0%

        return percent;
    }

    /**
     * Only layers still reachable through their soft references are paused; resumeLayers works the
     * same way.
     */
    public void pauseLayers() {
        for(Object ref : layers) {
            MazeLayer tl = (MazeLayer) ((SoftReference) ref).get();
            if(tl != null)
                tl.pause();
        }
    }

    public void resumeLayers() {
        for(Object ref : layers) {
            MazeLayer tl = (MazeLayer) ((SoftReference) ref).get();
            if(tl != null)
                tl.resume();
        }
    }

    /**
     * Copies one state byte per cell in the graph's flat order, the array that restoreState later
     * reads back from mVisited. A built graph is required.
     */
    public byte[] packVisited() {
        int len = graph.size();
        byte[] result = new byte[len];

        for(int i = 0; i < len; i++) {
            result[i] = ((Cell) graph.getFlat(i)).state;
        }

        return result;
    }

}
