/*
 * Runnable that deactivates the gate of its camera when run.
 */
package net.lanbetix.hypermaze;

class CellDisableRunnable implements Runnable {
        final MazeCamera cell;

        CellDisableRunnable(MazeCamera camera) {

            cell = camera;
        }

        @Override
        public void run() {
            cell.gate.setActive(false);

        }
    }
