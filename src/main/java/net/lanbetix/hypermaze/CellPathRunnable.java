package net.lanbetix.hypermaze;

class CellPathRunnable implements Runnable {
        final MazeCamera cell;
        final int[] indices;

        CellPathRunnable(MazeCamera cell1, int[] pth) {
            cell = cell1;
            indices = pth;
        }

        /**
         * Allocates the given index path into the camera's main slice.
         */
        @Override
        public void run() {
            cell.allocSlice(indices, cell.mainSlice);

        }
    }
