/*
 * Runnable that applies its stored float as the fade-in value of its camera's gate.
 */
package net.lanbetix.hypermaze;

class CellFloatRunnable implements Runnable {
        final MazeCamera camera;
        final float value;

        CellFloatRunnable(MazeCamera camera, float value) {

            this.camera = camera;
            this.value = value;
        }

        @Override
        public void run() {
            camera.gate.setFadeIn(value);

        }
    }
