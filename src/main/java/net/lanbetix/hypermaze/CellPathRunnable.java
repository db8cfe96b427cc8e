/*
 * Runnable that calls the camera's allocSlice with the stored index path and the camera's main
 * slice.
 */
package net.lanbetix.hypermaze;

class CellPathRunnable implements Runnable {
        final MazeCamera cell;
        final int[] indices;

        CellPathRunnable(MazeCamera camera, int[] path) {
            cell = camera;
            indices = path;
        }

        @Override
        public void run() {
            cell.allocSlice(indices, cell.mainSlice);

        }
    }
