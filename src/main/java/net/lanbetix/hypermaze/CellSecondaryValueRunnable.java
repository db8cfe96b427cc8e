/*
 * Runnable that passes its stored float to the camera gate's setFadeOut, not setFadeIn.
 */
package net.lanbetix.hypermaze;

class CellSecondaryValueRunnable implements Runnable {
        final MazeCamera cell;
        final float value;

        CellSecondaryValueRunnable(MazeCamera camera, float value) {
            cell = camera;
            this.value = value;
        }

        @Override
        public void run() {
            cell.gate.setFadeOut(value);

        }
    }
