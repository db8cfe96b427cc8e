/*
 * Runnable that deactivates the camera's gate and then sets its fade-in value to 1.
 */
package net.lanbetix.hypermaze;

class CellDisableResetRunnable implements Runnable {
        final MazeCamera cell;

        CellDisableResetRunnable(MazeCamera camera) {
            cell = camera;
        }

        @Override
        public void run() {

            cell.gate.setActive(false);
            cell.gate.setFadeIn(1.0f);

        }
    }
