/*
 * Runnable that sets its camera gate's fade-in to the stored value when run.
 */
package net.lanbetix.hypermaze;

class CellValueRunnable implements Runnable {
        final MazeCamera cell;
        final float value;

        CellValueRunnable(MazeCamera cell, float value) {

            this.cell = cell;
            this.value = value;
        }

        @Override
        public void run() {
            cell.gate.setFadeIn(value);

        }
    }
