package net.lanbetix.hypermaze;

class CellDisableRunnable implements Runnable {
        final MazeCamera cell;

        CellDisableRunnable(MazeCamera cell1) {

            cell = cell1;
        }

        /**
         * Deactivates the gate; it must already exist when this runs.
         */
        @Override
        public void run() {
            cell.gate.setActive(false);

        }
    }
