package net.lanbetix.hypermaze;

class CellSecondaryValueRunnable implements Runnable {
        final MazeCamera cell;
        final float value;

        CellSecondaryValueRunnable(MazeCamera cell1, float value1) {
            cell = cell1;
            value = value1;
        }

        /**
         * Sets the gate's fade-out level; the gate must already exist.
         */
        @Override
        public void run() {
            cell.gate.setFadeOut(value);

        }
    }
