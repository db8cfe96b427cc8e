package net.lanbetix.hypermaze;

class CellAmountRunnable implements Runnable {
        final MazeCamera cell;
        final float amount;

        CellAmountRunnable(MazeCamera cell1, float amount1) {

            cell = cell1;
            amount = amount1;
        }

        /**
         * Sets the gate's fade-in to the given amount; gate required.
         */
        @Override
        public void run() {
            cell.gate.setFadeIn(amount);

        }
    }
