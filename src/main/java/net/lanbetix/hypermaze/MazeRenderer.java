/*
 * Keeps a singleton grid of MazeCamera cells, mostly in static fields, and routes play, layout and
 * drawing through it. initDisplay and attachActivity supply display metrics and the activity.
 * initFromIntent reads preferences plus the intent or a saved bundle, picks the grid shape and
 * calls createCameras, and layoutGrid then sizes each cell and fills the shared projection matrix.
 * rebuild gives the cameras their starting orientations once setMaze and startGame have supplied a
 * maze and a mode, and drawFrame, reset and updatePlayState forward to that mode. tick counts
 * camera reports down from rows times cols and notifies the activity at zero.
 */
package net.lanbetix.hypermaze;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * A container of individual cells in a maze as displayed on the screen.
 * These may span a table of one or more rows.
 */
public final class MazeRenderer {

    /**
     * The move and turn counters, exited and visitCount are written by saveState and read back by
     * initFromIntent under the keys mMoves, mTurns, mExited and mVisitCount.
     */
    static int moveCount;
    static int turnCount;
    static boolean exited;
    /**
     * Nine flags indexed 0 to 8, set by applyPreference through markOption and read by
     * isOptionSet; the constructor creates a fresh all-false array.
     */
    static boolean[] wallOptions;
    /**
     * whether wall labels are to show
     */
    static boolean wallLabels;
    /**
     * whether wall colours are to show
     */
    static boolean wallColours;
    /**
     * whether HUD is to show
     */
    static boolean hud;
    /**
     * whether the panel is to show
     */
    static boolean panel;
    static PlayActivity activity;
    static boolean portrait;
    static Maze maze;
    static int program;
    static AppSurfaceView surface;
    static float density;
    static float xdpi;
    static float ydpi;
    /**
     * The saved position. When it is null, rebuild starts from a copy of the maze's start position
     * and marks the run fresh.
     */
    static int[] nomPosition;
    static Orientation positionState;
    static int visitCount;
    static MotionController mode;
    static GlState glState;
    /**
     * Gap in pixels between neighbouring cells, 10 dp as set by initDisplay. cellAt and layoutGrid
     * read it, so initDisplay must run first.
     */
    static int margin;
    static int MazeX;
    static int MazeY;
    static Walls platform = Walls.getInstance();
    static MazeRenderer instance = new MazeRenderer();
    static boolean fresh = true;
    static DemoRound gameState = new DemoRound();
    static TimedRound demoState = new TimedRound();
    /**
     * Grid indexed [row][col]. It is null, with rows and cols at zero, before createCameras and
     * after destroyCameras.
     */
    static MazeCamera[][] cells = null;
    static int rows = 0;
    static int cols = 0;
    static int tutorialIndex = -1;
    /**
     * The size bounds start as 20 and 40. setBaseSize moves them together, and initFromIntent sets
     * them to Integer.MAX_VALUE for tutorials.
     */
    static int defaultSize = 20;
    static int sizeMin = defaultSize;
    static int sizeMax = defaultSize * 2;
    static int sizeLimit = sizeMax;
    /**
     * 9 outside tutorials and -1 inside one, as initFromIntent sets it.
     */
    static int tutorialLimit = 9;
    static boolean hudShipBased = true;
    int cellHeight;
    int cellWidth;
    // cameras still to report before the activity is notified
    int countdown = -1;
    /**
     * Column-major 4x4 projection filled by layoutGrid; createCameras hands this same array to
     * every camera.
     */
    private final float[] projectionMatrix = new float[16];
    /**
     * Number of camera axes, 3 or 2. It is chosen in initFromIntent and lowered in rebuild to the
     * maze's dimension count.
     */
    int cameraDims = 2;
    Random random = new Random();
    SaveManager saveManager = new SaveManager(this);

    /**
     * Finds the active cell under a pixel, or null. The column is x divided by one cell plus its
     * margin, clamped to the last column; x must then lie within that cell's span, edges included.
     * Rows work the same way with cellOffset. Example with cellWidth 300 and margin 10: x 305
     * gives column 0 but exceeds 300, so it falls in the gap and yields null, while x 320 gives
     * column 1 starting at 310 and hits. A negative x truncates to column 0 and then fails the
     * bounds test.
     */
    MazeCamera cellAt(int x, int y) {
        int ix = (int) ((float) x / (float) (cellWidth + margin));
        if (ix >= cols) {
            ix = cols - 1;
        }
        int iy = (int) ((float) y / (float) (cellHeight + margin));
        if (iy >= rows) {
            iy = rows - 1;
        }
        int cx = cellX(ix);
        int cy = cellOffset(iy);
        MazeCamera r;
        if ((x < cx) || (x > cx + cellWidth)
                || (y < cy) || (y > cy + cellHeight)) {
            r = null;
        } else {
            r = cells[iy][ix];
            // A cell whose gate is inactive does not count as hit.
            if (!r.gate.isActive()) {
                r = null;
            }
        }
        return r;
    }

    /**
     * Called once per camera report. createCameras sets countdown to rows times cols, so a 2 by 2
     * grid notifies the activity on the fourth call. The starting -1 keeps calls made before
     * createCameras silent. Once the count is zero, every later call notifies again.
     */
    void tick() {
        if (countdown > 0) {
            --countdown;
        }
        if (countdown == 0) {
            activity.onCamerasReady();
        }

    }

    void updatePlayState() {
        mode.onCellDone(exited);
    }

    /**
     * Writes a column-major OpenGL perspective matrix at offset, like
     * android.opengl.Matrix.perspectiveM except that fovy is in radians. f is the cotangent of
     * half the vertical angle: with fovy = 2·atan(0.7), f is 1/0.7, about 1.43, and element 0
     * divides it by aspect. Element 11 set to -1 copies -z into w for the perspective divide, and
     * elements 10 and 14 map zNear and zFar to depths -1 and 1.
     */
    static void setPerspectiveMatrix(float[] rm, int offset, float fovy, float aspect, float zNear, float zFar) {
        float f = 1.0f / (float) Math.tan(fovy / 2);
        float d = 1.0f / (zNear - zFar);
        rm[offset + 0] = f / aspect;
        rm[offset + 1] = 0;
        rm[offset + 2] = 0;
        rm[offset + 3] = 0;
        rm[offset + 4] = 0;
        rm[offset + 5] = f;
        rm[offset + 6] = 0;
        rm[offset + 7] = 0;
        rm[offset + 8] = 0;
        rm[offset + 9] = 0;
        rm[offset + 10] = (zFar + zNear) * d;
        rm[offset + 11] = -1;
        rm[offset + 12] = 0;
        rm[offset + 13] = 0;
        rm[offset + 14] = (2 * zFar * zNear) * d;
        rm[offset + 15] = 0;
    }

    boolean isModeReady() {
        return mode.isIdle();
    }

    /**
     * releases the cameras and resets the current mode
     */
    void reset() {
        // destroyCameras is skipped when no grid exists. mode.onReset runs either way, so
        // startGame must already have set a mode.
        if (rows > 0) {
            destroyCameras();
        }
        mode.onReset();
    }

    /**
     * Must run before layoutGrid or cellAt, since it sets density and, from it, margin.
     */
    public static void initDisplay(AppSurfaceView appSurfaceView, DisplayMetrics displayMetrics) {
        surface = appSurfaceView;
        density = displayMetrics.density;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        margin = dpToPixels(10);
    }

    /**
     * Must come before initFromIntent, which reads preferences through activity and chooses the
     * grid shape from portrait. demoState stops on a result only when manyCores is false.
     */
    public void attachActivity(PlayActivity playActivity, boolean manyCores) {
        activity = playActivity;
        portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        demoState.setStopOnResult(!manyCores);
    }

    public static int dpToPixels(int dp) {
        // Adding 0.4999 rounds to nearest but sends exact halves down. 10 dp at density 1.5 gives
        // 15, while at density 1.25 it gives 12.5 + 0.4999, truncated to 12.
        return (int) ((dp * density) + 0.4999f);
    }

    public void bindOverlay(RelativeLayout infoPanel, TextView visits, TextView moves) {
        InfoPanel.bindPanel(infoPanel);
        CounterDisplay.bind(visits, moves);
    }

    /**
     * writes this renderer's state into a bundle
     */
    void saveState(Bundle bundle) {
        // initFromIntent reads back the keys written here. Cells are saved only when positionState
        // exists, which assumes the grid exists then too, and each cell gets the differentLayout
        // flag for the current shape.
        bundle.putIntArray("mNomPosition", nomPosition);
        bundle.putInt("mCamRows", rows);
        bundle.putInt("mCamCols", cols);
        if (positionState != null) {
            positionState.saveState("mOrientation", bundle);
            boolean differentLayout = isDifferentLayout(rows, cols);
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    cells[row][col].saveState(bundle, differentLayout);
                }
            }
        }
        bundle.putInt("mMoves", moveCount);
        bundle.putInt("mTurns", turnCount);
        bundle.putBoolean("mExited", exited);
        bundle.putInt("mVisitCount", visitCount);
    }

    /**
     * Rebuilds renderer state from preferences, the intent and an optional saved bundle, then
     * creates the camera grid. The intent must carry the size int array, since its length is read
     * without a null check. Fewer than three sizes force 2-axis cameras.
     */
    void initFromIntent(Bundle bundle, Intent intent) {
        boolean restored = true;
        int dimension;
        int[] sizes = intent.getIntArrayExtra("net.lanbetix.hypermaze.size");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        wallLabels = pref.getBoolean("pref_wall_labels", true);
        wallColours = pref.getBoolean("pref_wall_colours", true);
        hud = pref.getBoolean("pref_hud", true);
        panel = pref.getBoolean("pref_panel", true);
        hudShipBased = pref.getBoolean("pref_hud_ship_based", true);
        tutorialIndex = intent.getIntExtra("net.lanbetix.hypermaze.tutorial", -1);
        if (tutorialIndex < 0) {
            cameraDims = pref.getBoolean("pref_3D_cameras", true) ? 3 : 2;
        } else {
            cameraDims = TutorialData.getInstance().hasThreeAxisCameras(tutorialIndex) ? 3 : 2;
            // Tutorials keep these extremes, so their move budget never runs out.
            sizeLimit = sizeMax = Integer.MAX_VALUE;
            sizeMin = defaultSize = Integer.MAX_VALUE;
        }
        tutorialLimit = tutorialIndex < 0 ? 9 : -1;
        if (sizes.length < 3) {
            cameraDims = 2;
        }
        turnCount = 0;
        moveCount = 0;
        int restoreDepth = 1;
        int restoreBreadth = 2;
        if (portrait) {
            restoreBreadth = 1;
            restoreDepth = 2;
        }
        // On a fresh start, a camCount above 2 gives two rows of camCount/2 columns, so 4 gives
        // 2x2, 6 gives 2x3 and 5 also gives 2x2. A camCount of 2 or fewer gives one row of
        // camCount cells.
        if (bundle == null) {
            dimension = intent.getIntExtra("net.lanbetix.hypermaze.camCount", 2);
            if (dimension > 2) {
                restoreDepth = 2;
                restoreBreadth = dimension / 2;
            } else {
                restoreDepth = 1;
                restoreBreadth = dimension;
            }
        }
        // A saved bundle overrides the shape and the counters. An orientation is rebuilt only when
        // a position was saved.
        if (bundle != null) {
            nomPosition = bundle.getIntArray("mNomPosition");
            if (nomPosition != null) {
                positionState = new Orientation("mOrientation", bundle);

            } else {
                positionState = null;
            }
            restoreDepth = bundle.getInt("mCamRows", 1);
            restoreBreadth = bundle.getInt("mCamCols", 1);
            moveCount = bundle.getInt("mMoves");
            turnCount = bundle.getInt("mTurns");
            exited = bundle.getBoolean("mExited");
            visitCount = bundle.getInt("mVisitCount");
        } else {
            nomPosition = null;
            positionState = null;

        }
        // Normalises the shape to the screen, using dimension as the swap temporary. Portrait
        // keeps columns at most equal to rows, and landscape keeps columns at least equal to rows,
        // so a saved landscape 1x2 restored in portrait becomes 2x1.
        if (portrait) {
            if (restoreBreadth <= restoreDepth) {
                dimension = restoreBreadth;
            } else {
                dimension = restoreBreadth;
                restoreBreadth = restoreDepth;
                restoreDepth = dimension;
            }
        } else {
            if (restoreBreadth >= restoreDepth) {
                dimension = restoreBreadth;
            } else {
                dimension = restoreBreadth;
                restoreBreadth = restoreDepth;
                restoreDepth = dimension;
            }
        }
        // differentLayout is true only for a non-square landscape grid. restored tells the cameras
        // whether a saved position exists.
        boolean differentLayout = isDifferentLayout(restoreDepth, restoreBreadth);
        if (nomPosition == null) {
            restored = false;
        }
        createCameras(restoreDepth, restoreBreadth, bundle, differentLayout, restored);
    }

    /**
     * Sets the minimum and default to i and the maximum and limit to i plus 20, so 20 gives 20 and
     * 40, the initial values.
     */
    public static void setBaseSize(int i) {
        sizeMin = i;
        defaultSize = i;
        i += 20;
        sizeMax = i;
        sizeLimit = i;
    }

    public static boolean getHudShipBased() {
        return hudShipBased;
    }

    boolean isDifferentLayout(int rowCount, int colCount) {
        return !portrait && rowCount != colCount;
    }

    /**
     * Makes gameState the active mode. rebuild, drawFrame, reset and getResultDialog all forward
     * to whatever mode holds.
     */
    public void startGame() {
        mode = gameState;
        mode.reset();
    }

    public void setMaze(Maze newMaze) {
        maze = newMaze;
    }

    /**
     * instance is created when the class loads, and clone below throws rather than copying it.
     */
    public static synchronized MazeRenderer getInstance() {
        return instance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Deactivates every gate and clears exited on every call. The rest runs only when reset is
     * true and needs a maze, a mode and a created grid. With no saved position it starts from a
     * copy of the maze's start position with one visit and marks the run fresh.
     */
    public void rebuild(boolean reset) {
        clearCameraFlags();
        if (reset) {
            // A maze of 2 sizes with 3-axis cameras drops cameraDims to 2 and logs the mismatch.
            if (maze.sizes.length < cameraDims) {
                cameraDims = maze.sizes.length;
                Log.wtf("MazeRenderer", "mMaze.mSize.length < mCamDimensions");
            }
            fresh = nomPosition == null;
            if (nomPosition == null) {
                nomPosition = maze.getStartPosition().clone();
                visitCount = 1;
            }
            if (positionState == null) {
                positionState = new Orientation(nomPosition.length);
            }
            Orientation orientation = null;
            int count = cameraDims;
            int[] rect = new int[maze.sizes.length];
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    // Only a fresh run builds orientations: the first cell uses fillDims, and
                    // later cells use assignAll outside tutorials or the tutorial's orientation
                    // inside one. Otherwise every cell receives null. One rect array is shared
                    // across the loop, so whatever fillDims leaves in it reaches the later
                    // assignAll calls.
                    if (fresh) {
                        orientation = new Orientation(count);
                        if (row == 0 && col == 0) {
                            orientation.fillDims(rect);
                        } else if (tutorialIndex < 0) {
                            orientation.assignAll(rect);
                        } else {
                            orientation = TutorialData.getInstance().getCameraOrientation(tutorialIndex);
                        }
                    }
                    cells[row][col].init(count, orientation);
                }
            }
            InfoPanel.refreshPanel();
            CounterDisplay.refreshCounters();
            mode.onStart();
        }
    }


    /**
     * Releases every camera and empties the grid; it always returns true.
     */
    private boolean destroyCameras() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row][col].release();
                cells[row][col] = null;
            }
        }
        rows = 0;
        cols = 0;
        cells = null;
        return true;
    }

    /**
     * Assumes every cell already has a gate. With no grid, only exited is cleared.
     */
    void clearCameraFlags() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row][col].gate.setActive(false);
            }
        }
        exited = false;
    }

    public void drawFrame() {
        mode.onDrawFrame();
    }


    /**
     * Earlier cells are not released here; reset does that through destroyCameras. countdown is
     * armed at rows times cols for tick, and the method always returns true.
     */
    public boolean createCameras(int rowCount, int colCount, Bundle bundle, boolean swapped, boolean restore) {
        rows = rowCount;
        cols = colCount;
        countdown = rowCount * colCount;
        cells = new MazeCamera[rowCount][colCount];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row][col] = new MazeCamera(this, row, col, projectionMatrix,
                        bundle, swapped, restore);
            }
        }
        return true;
    }

    public void setProgram(int program) {
        MazeRenderer.program = program;
    }

    public MazeCompleteDialog getResultDialog() {
        return mode.getResultDialog();
    }

    /**
     * Splits the surface so that cols cells and cols-1 margins fill the width: width 1000 with 2
     * columns and margin 10 gives 1010/2 - 10 = 495, and 495 + 10 + 495 = 1000. rows and cols must
     * be above zero. Each cell gets its column x, a row offset counted from the bottom and one
     * counted from the top.
     */
    public void layoutGrid(int width, int height) {
        cellWidth = (margin + width) / cols - margin;
        cellHeight = (margin + height) / rows - margin;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row][col].setViewport(cellX(col), cellTopOffset(row), cellOffset(row), cellWidth, cellHeight);
            }
        }
        float f = (float) cellWidth / (float) cellHeight;
        float fovBase;
        // The narrower side always gets a half-angle tangent of 0.7. For a square cell, fovy is
        // 2·atan(0.7), about 1.22 rad. At aspect 0.5, fovBase becomes 2.8 and fovy about 1.90 rad,
        // while the horizontal half-tangent stays 0.5·1.4 = 0.7.
        if (f < 1.0f) {
            fovBase = 1.4f / f;
        } else {
            fovBase = 1.4f;
        }
        float fovy = 2.0f * (float) Math.atan(fovBase / 2);
        setPerspectiveMatrix(projectionMatrix, 0, fovy, f, 0.01f, 999999.0f);
    }

    int cellX(int col) {
        return (cellWidth + margin) * col;
    }

    /**
     * Mirrors cellOffset. With 2 rows, height 500 and margin 10, row 0 is at 510 and row 1 at 0,
     * while cellOffset gives 0 and 510. cellAt maps touches with cellOffset.
     */
    int cellTopOffset(int row) {
        return (rows - row - 1) * (cellHeight + margin);
    }

    int cellOffset(int row) {
        return (cellHeight + margin) * row;
    }

    public void applyAction(int row, int col, Axis axis, int dim) {
        cells[row][col].changeAxis(axis, dim);
    }

    /**
     * Updates the cells after a change of the ship-based HUD setting and stores it.
     *
     * @param on: whether the HUD is ship based
     */
    public static void setHudShipBased(boolean on) {
        // Refreshes the labels before storing the value under pref_hud_ship_based, the key
        // initFromIntent reads. It needs an attached activity for the preferences.
        hudShipBased = on;
        refreshCells();
        SharedPreferences.Editor editor = PreferenceManager.
                getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("pref_hud_ship_based", hudShipBased);
        editor.apply();

    }

    static void refreshCells() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                cells[row][col].refreshLabels();
            }
        }
    }

    public void setModeIndex(int index) {
        mode.setMode(index);
    }

    /**
     * Switches to the demo mode.
     */
    static void startDemo() {
        // Starts demoState before making it the mode, then reports tutorial input 32 to the
        // activity.
        exited = true;
        demoState.onStart();
        mode = demoState;
        activity.onTutorialInput(32L);
    }

    /**
     * Casts mode to TimedRound, so this and disableContinuousRender only work while mode holds
     * one, such as demoState after startDemo; otherwise a ClassCastException is thrown.
     */
    public void showCompleteButton() {
        ((TimedRound) mode).showCompleteButton();
    }

    void disableContinuousRender() {
        ((TimedRound) mode).disableContinuousRender();
    }

    /**
     * Distance of an angle from the nearest multiple of a right angle,
     * scaled so that 45 degrees gives 1.
     */
    static float normalizeAngle(double r) {
        // Folds the angle into 0..π/2, then takes the distance from the nearer of 0 and π/2.
        // Example: -100° becomes 100°, then 80°, then 10°, giving 10/45 ≈ 0.22. The result stays
        // within 0..1.
        r = Math.abs(r);
        if (r > Math.PI / 2) {
            r = Math.PI - r;
        }
        if (r > Math.PI / 4) {
            r = Math.PI / 2 - r;
        }
        return (float) (r / (Math.PI / 4));
    }

    /**
     * Runs once, when the static instance is created, and allocates the nine flags that
     * applyPreference indexes.
     */
    private MazeRenderer() {
        glState = GlState.getInstance();
        wallOptions = new boolean[9];
    }

    SaveManager getSaveManager() {
        return saveManager;
    }

    /**
     * Maps a key to flag indices. wall_labels sets 0 and 1 and navaids sets 5 and 6, while each
     * other known key sets one flag. Unknown keys change nothing, and nothing in this class sets a
     * flag back to false.
     */
    public void applyPreference(String key) {
        if (key.equals("wall_labels")) {
            markOption(0);
            markOption(1);
        } else if (key.equals("manoeuvrability")) {
            markOption(2);
        } else if (key.equals("cameras")) {
            markOption(3);
        } else if (key.equals("mazes")) {
            markOption(4);
        } else if (key.equals("navaids")) {
            markOption(5);
            markOption(6);
        } else if (key.equals("ad_free")) {
            markOption(7);
        } else if (key.equals("wall_custom")) {
            markOption(8);
        }
    }

    private void markOption(int index) {
        wallOptions[index] = true;
    }

    /**
     * Indices outside 0 to 8 throw ArrayIndexOutOfBoundsException.
     */
    public boolean isOptionSet(int which) {
        return wallOptions[which];
    }
}
