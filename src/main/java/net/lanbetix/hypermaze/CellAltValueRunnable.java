/*
 * Runnable that passes its stored float to the camera gate's setFadeIn when run.
 */
package net.lanbetix.hypermaze;

class CellAltValueRunnable implements Runnable {
        final MazeCamera cell;
        final float value;

        CellAltValueRunnable(MazeCamera camera, float value) {

            cell = camera;
            this.value = value;
        }

        @Override
        public void run() {
            cell.gate.setFadeIn(value);

        }
    }
