/*
 * Runnable that activates the camera's gate when a target layer was given and deactivates it when
 * the layer is null.
 */
package net.lanbetix.hypermaze;

class CellAssignRunnable implements Runnable {
        final MazeCamera cell;
        final MazeLayer target;

        CellAssignRunnable(MazeCamera camera, MazeLayer layer) {
            cell = camera;
            target = layer;
        }

        @Override
        public void run() {
            cell.gate.setActive(target != null);

        }
    }
