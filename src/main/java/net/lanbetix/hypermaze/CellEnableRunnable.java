/*
 * Runnable that activates the gate of its camera when run.
 */
package net.lanbetix.hypermaze;

class CellEnableRunnable implements Runnable {

        final MazeCamera cell;

        CellEnableRunnable(MazeCamera camera) {
            cell = camera;
        }

        @Override
        public void run() {
            cell.gate.setActive(true);

        }
    }
