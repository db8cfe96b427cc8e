/*
 * Generates the maze on a background thread from a seeded Random. It fills maze.graph with a Cell
 * per coordinate, picks a start on the axis-0 zero face and sets state 1 on the last axis-0 layer.
 * It then grows a main path of random straight segments that must stop on a state-1 cell, and
 * keeps adding side paths from random unpainted cells until a scan finds none. Walls open as
 * segments advance, and each path's segments go into a PathSet in maze.paths. maze.finish receives
 * 1 on success, -1 after 1000 failed attempts and -2 on an exception; on cancellation AsyncTask
 * calls onCancelled instead.
 */
package net.lanbetix.hypermaze;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Random;

class MazeGeneratorTask extends AsyncTask<Long, Integer, Integer> {
    final Maze maze;

    Random random = new Random();

    MazeGeneratorTask(Maze maze) {
        super();
        this.maze = maze;
    }

    @Override
    protected Integer doInBackground(Long... params) {
        // Every random choice below draws from this Random, so equal seeds give equal mazes.
        random.setSeed(params[0]);

        int result;
        try {
            result = generate();
        } catch (Exception e) {
            result = -2;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        maze.finish(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onCancelled(Integer result) {
        maze.onCancelled();
    }

    protected int generate() {
        maze.built = false;
        maze.solving = false;

        int[] sideStart;

        maze.graph = new MultiDimArray(maze.sizes);
        int nbrCells = maze.graph.size();

        // Recursion starts at the highest axis so every coordinate receives its Cell.
        enumerateCells(new int[maze.graph.getRank()], maze.graph.getRank() - 1);

        maze.start = new int[maze.sizes.length];
        maze.entry = new int[maze.sizes.length];
        maze.exit = new int[maze.sizes.length];

        int[] furthestCorner = new int[maze.sizes.length];
        int[] currentCell = new int[furthestCorner.length];
        int coveredCells = -1;

        chooseStart();
        // initBounds sets state 1 on the last axis-0 layer; these are the cells that can end the
        // main path.
        initBounds(currentCell, furthestCorner);

        PathSet pathSet = new PathSet(maze);

        maze.paths.clear();
        maze.paths.add(pathSet);

        int attempt = 0;

        // The main path starts at start. It succeeds only when it reaches an
        // open cell and coversAll holds.
        while (attempt < 1000) {
            pathSet.applyAndClear((byte) 1);

            // extend returns true only when the walk stopped on a state-1 cell and
            // pathSet.coversAll() held; otherwise the loop retries, up to 1000 times.
            if (extend(maze.start, -1, pathSet, true)) {
                break;
            }

            attempt++;
        }

        if (attempt < 1000) {
            // The main path's total from sumCounts seeds the covered-cell count used for progress.
            maze.stepCount = pathSet.sumCounts();
            coveredCells = maze.stepCount;
        } else {
            return -1;
        }

        // generate side paths:

        sideStart = new int[maze.sizes.length];

        // searchFrom picks a random seed and scans from it for a cell with no bits set; the loop
        // ends once a scan finds none.
        while (searchFrom(sideStart)) {
            // Multiplying before dividing keeps integer precision, e.g. 30 of 120 cells publishes
            // 25.
            publishProgress(coveredCells * 100 / nbrCells);
            if (isCancelled())
                return 0;

            ((Cell)maze.graph.get(sideStart)).addBits((byte) 4);
            pathSet = new PathSet(maze);
            maze.paths.add(pathSet);

            attempt = 0;

            while (attempt < 1000) {
                pathSet.applyAndClear((byte) 4);

                // A side path succeeds as soon as it stops on a cell with bit 1 or 2 set, joining
                // it to the painted maze.
                if (extend(sideStart, -1, pathSet, false)) {
                    pathSet.refreshAll();
                    coveredCells += pathSet.sumCounts();
                    break;
                }

                attempt++;
            }

            if (attempt >= 1000) {
                return -1;
            }
        }

        // Overwrites the states set by markRange, either from marked or from maze.savedStates.
        restoreStates();
        return 1;
    }

    /**
     * Recurses from currentCoord down to axis 0, so axis 0 varies fastest; at axis 0 a Cell is
     * stored whose key concatenates the decimal indices, e.g. (1,0,2) gives "102".
     */
    void enumerateCells(int[] coordinate, int currentCoord) {
        for (int i = 0; i < maze.graph.getDimension(currentCoord); i++) {
            coordinate[currentCoord] = i;

            if (currentCoord > 0)
                enumerateCells(coordinate, currentCoord - 1);
            else {
                String key = "";
                for (int item : coordinate) {
                    key += item;
                }

                maze.graph.set(coordinate, new Cell(maze, key));
            }
        }
    }

    /**
     * Axis 0 is fixed at 0, so the main path starts on the face opposite the state-1 layer;
     * start() also sets bits to 1, so canVisit refuses the start cell.
     */
    void chooseStart() {
        maze.start[0] = 0;

        for (int i = 1; i < maze.graph.getRank(); i++) {
            maze.start[i] = random.nextInt(maze.graph.getDimension(i));
        }

        ((Cell)maze.graph.get(maze.start)).start();
    }

    /**
     * current is the last axis-0 index with zeros elsewhere and furthestCorner the last index on
     * every axis, so the whole last axis-0 layer is marked; e.g. sizes {3,4} marks (2,0) through
     * (2,3).
     */
    void initBounds(int[] current, int[] furthestCorner) {
        current[0] = furthestCorner[0] = maze.graph.getDimension(0) - 1;

        for (int i = 1; i < maze.graph.getRank(); i++) {
            current[i] = 0;
            furthestCorner[i] = maze.graph.getDimension(i) - 1;
        }

        markRange(current, furthestCorner, new int[maze.graph.getRank()], 0);
    }

    /**
     * Recurses from axis 0 upward over the inclusive box current..end, varying the last axis
     * fastest.
     */
    private void markRange(int[] current, int[] end, int[] coordinate, int currentCoord) {
        for (int i = current[currentCoord]; i <= end[currentCoord]; i++) {
            coordinate[currentCoord] = i;

            if (currentCoord == maze.graph.getRank() - 1) {
                ((Cell)maze.graph.get(coordinate)).setState(true);
            } else {
                markRange(current, end, coordinate, currentCoord + 1);
            }
        }
    }

    /**
     * Adds one straight segment and recurses from its end. Returns false when the segment count
     * exceeds maze.maxSegments or no neighbour is free, and true only when a segment stops on a
     * target cell, the main path also needing coversAll.
     */
    boolean extend(int[] currentCoordinate, int lastAxis, PathSet pathSet, boolean mainPath) {
        if (pathSet.items.size() > maze.maxSegments)
            return false;

        ArrayList<AxisStep> axesSteps = new ArrayList<>();
        int[] tmpCoord = new int[maze.sizes.length];
        int[] testCoord = currentCoordinate.clone();

        // add all axes except the last used one
        for (int i = 0; i < maze.sizes.length; i++) {
            // Skipping the axis just used forces each new segment to turn.
            if (i == lastAxis) // skip current axis
                continue;

            for (int m = -1; m <= 1; m+=2) { // test both directions
                testCoord[i] = currentCoordinate[i] + m;
                if (canVisit(testCoord, mainPath)) {
                    axesSteps.add(new AxisStep(maze, i, m));
                }
            }

            // Restores this axis before the next one is probed.
            testCoord[i] = currentCoordinate[i];
        }

        if (axesSteps.size() == 0)
            return false;

        // choose next path extension randomly

        AxisStep currentAxisStep = axesSteps.get(random.nextInt(axesSteps.size()));

        // Cap is half the axis size rounded up, clamped to 1..5; e.g. size 7 gives 4, size 12
        // gives 5, size 1 gives 1, and stepLength is then 1 up to the cap.
        int maxLength = Math.max(Math.min((maze.graph.getDimension(currentAxisStep.axis) + 1) / 2, 5), 1);
        int stepLength = random.nextInt(maxLength) + 1;

        tmpCoord = new int[maze.sizes.length];
        testCoord = currentCoordinate.clone();

        Cell currentCell = (Cell)maze.graph.get(currentCoordinate);

        int paint = mainPath ? 1 : 4;

        Cell nextCell;
        boolean closed = false;
        boolean touched = false;

        int[] previousCoord = new int[maze.sizes.length];

        // extend path and set walls
        int m;
        // The chosen direction already passed canVisit, so at least one step is taken and
        // previousCoord is set; a blocked later step ends the loop early.
        for (m = 1; m <= stepLength; m++) {
            currentAxisStep.applyTo(testCoord);

            if (!canVisit(testCoord, mainPath)) {
                break;
            }

            nextCell = (Cell)maze.graph.get(testCoord);
            // Tested before painting, since addBits changes the bits isOpen reads for side paths.
            closed = nextCell.isOpen(mainPath);

            nextCell.addBits((byte) paint);

            // set current cell to ignored for this axis
            if (currentAxisStep.delta > 0) {
                currentCell.setWall(currentAxisStep.axis, false);
            } else {
                nextCell.setWall(currentAxisStep.axis, false);
            }

            previousCoord = testCoord.clone();

            if (closed) {
                if (mainPath) {
                    setEnds(testCoord);
                }
                // Incremented so m - 1 still counts the steps taken, this one included.
                m++;
                break;
            }

            currentCell = nextCell;
        }

        // add path to stack
        currentAxisStep.delta *= m - 1;
        pathSet.add(new Segment(maze, currentCoordinate, previousCoord, currentAxisStep));

        if (closed) {
            if (mainPath) {
                if (pathSet.coversAll())
                    touched = true;
            } else {
                touched = true;
            }

            return touched; // dead-end reached, stop here
        } else {
            // Not at a target: continue from the segment end, excluding this axis.
            return extend(previousCoord, currentAxisStep.axis, pathSet, mainPath);
        }
    }

    /**
     * Outside the grid is never visitable and an unpainted cell always is; a painted cell is
     * visitable only by a side path and only while its bit 4 is clear.
     */
    boolean canVisit(int[] testCoord, boolean primaryPath) {
        for (int i = 0; i < maze.sizes.length; i++) {
            if (!(testCoord[i] >= 0 && testCoord[i] < maze.graph.getDimension(i))) {
                return false;
            }
        }

        byte bits = ((Cell)maze.graph.get(testCoord)).getBits();

        if (bits == 0)
            return true;

        return !primaryPath && (bits & 0x04) == 0;
    }

    /**
     * exit lies one step past the entry on axis 0, outside the grid; solvedKey refers to the same
     * array as exit.
     */
    void setEnds(int[] cellCoord) {
        maze.entry = cellCoord.clone();
        maze.exit = cellCoord.clone();
        maze.exit[0] += 1;
        maze.solvedKey = maze.exit;
    }

    boolean searchFrom(int[] sideStart) {
        for (int i = 0; i < maze.sizes.length; i++) {
            sideStart[i] = random.nextInt(maze.graph.getDimension(i));
        }

        return search(sideStart, sideStart.clone(), maze.sizes.length - 1) == SearchResult.Found;
    }

    /**
     * Walks every coordinate starting at seed and wraps to 0 at the end. It returns Found with pos
     * left on the first cell with no bits, or Continue after a full cycle.
     */
    SearchResult search(int[] pos, int[] seed, int currentDim) {
        do {
            if (currentDim > 0) {
                SearchResult result = search(pos, seed, currentDim - 1);

                if (result != SearchResult.Continue) {
                    return result;
                }
            } else if (((Cell) maze.graph.get(pos)).getBits() == 0) {
                return SearchResult.Found;
            }

            // Wraps to 0 at the end of the axis; meeting the seed value again on this axis ends
            // its cycle.
            if (++pos[currentDim] == maze.graph.getDimension(currentDim)) {
                pos[currentDim] = 0;
            }

            if (pos[currentDim] == seed[currentDim]) {
                return SearchResult.Continue;
            }
        } while(true);
    }

    void restoreStates() {
        // Without saved states each state becomes 1 where marked is set and 0 elsewhere, dropping
        // the state 1 that markRange gave the last axis-0 layer.
        if (maze.savedStates == null) {
            for (int i = 0; i < maze.graph.size(); i++) {
                ((Cell)maze.graph.getFlat(i)).syncState();
            }
        } else {
            for (int i = 0; i < maze.graph.size(); i++) {
                ((Cell)maze.graph.getFlat(i)).state = maze.savedStates[i];
            }

            // Cleared so the saved states are applied to one generation only.
            maze.savedStates = null;
        }
    }
}
