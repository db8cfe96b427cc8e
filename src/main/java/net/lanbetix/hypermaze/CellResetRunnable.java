/*
 * Runnable that sets its camera gate's fade-in value to zero when run.
 */
package net.lanbetix.hypermaze;

class CellResetRunnable implements Runnable {
        final MazeCamera cell;

        CellResetRunnable(MazeCamera cell) {
            this.cell = cell;
        }

        @Override
        public void run() {
            cell.gate.setFadeIn(0.0f);

        }
    }
