package net.lanbetix.hypermaze;

class CellAltValueRunnable implements Runnable {
        final MazeCamera cell;
        final float value;

        CellAltValueRunnable(MazeCamera cell1, float value1) {

            cell = cell1;
            value = value1;
        }

        /**
         * Sets the gate's fade-in level; the gate must already exist.
         */
        @Override
        public void run() {
            cell.gate.setFadeIn(value);

        }
    }
