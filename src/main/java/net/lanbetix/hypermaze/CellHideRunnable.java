/*
 * Runnable that switches its camera's gate to inactive when run.
 */
package net.lanbetix.hypermaze;

class CellHideRunnable implements Runnable {
        final MazeCamera cell;

        CellHideRunnable(MazeCamera camera) {
            cell = camera;
        }

        @Override
        public void run() {

            cell.gate.setActive(false);

        }
    }
