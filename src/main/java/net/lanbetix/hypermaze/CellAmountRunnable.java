/*
 * Runnable that hands the stored amount to its camera gate's setFadeIn when run.
 */
package net.lanbetix.hypermaze;

class CellAmountRunnable implements Runnable {
        final MazeCamera cell;
        final float amount;

        CellAmountRunnable(MazeCamera camera, float amount) {

            cell = camera;
            this.amount = amount;
        }

        @Override
        public void run() {
            cell.gate.setFadeIn(amount);

        }
    }
