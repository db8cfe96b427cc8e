package net.lanbetix.hypermaze;

class CellHideRunnable implements Runnable {
        final MazeCamera cell;

        CellHideRunnable(MazeCamera car) {
            cell = car;
        }

        /**
         * Deactivates the gate only; fade levels are left unchanged.
         */
        @Override
        public void run() {

            cell.gate.setActive(false);

        }
    }
