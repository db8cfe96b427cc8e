/*
 * Runnable that deactivates the gate of the camera it was given.
 */
package net.lanbetix.hypermaze;

class CellHideOtherRunnable implements Runnable {
        final MazeCamera cell;

        CellHideOtherRunnable(MazeCamera camera) {
            cell = camera;
        }

        @Override
        public void run() {

            cell.gate.setActive(false);

        }
    }
