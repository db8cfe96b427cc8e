/*
 * Runnable that makes the camera's gate active exactly when its visible slice has a frame.
 */
package net.lanbetix.hypermaze;

class CellHasTargetRunnable implements Runnable {
        final MazeCamera cell;

        CellHasTargetRunnable(MazeCamera camera) {
            cell = camera;
        }

        @Override
        public void run() {
            cell.gate.setActive(cell.visibleSlice.frame != null);

        }
    }
