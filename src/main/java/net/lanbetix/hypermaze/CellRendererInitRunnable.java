/*
 * Gives a camera its on-screen panel for the given rectangle and then reports to the renderer. An
 * existing gate is only moved and resized. Otherwise a VideoPanel is created on devices with at
 * least three processors and a NoImagePanel on others. Each run calls the renderer's tick, which
 * counts toward the camera-ready notification.
 */
package net.lanbetix.hypermaze;

class CellRendererInitRunnable implements Runnable {
        final MazeCamera owner;
        final int rectLeft;
        final int rectTop;
        final int rectWidth;
        final int rectHeight;

        CellRendererInitRunnable(MazeCamera camera, int left, int top, int width, int height) {

            owner = camera;
            rectLeft = left;
            rectTop = top;
            rectWidth = width;
            rectHeight = height;
        }

        @Override
        public void run() {
            int manyCores = Runtime.getRuntime().availableProcessors() >= 3 ? 1 : 0;
            if (owner.gate != null) {
                owner.gate.setBounds(rectLeft, rectTop, rectWidth, rectHeight);
            } else {
                owner.gate = manyCores != 0 ?
                        new VideoPanel(owner, rectLeft, rectTop, rectWidth, rectHeight)
                        : new NoImagePanel(owner, rectLeft, rectTop, rectWidth, rectHeight);
            }
            owner.renderer.tick();
        }
    }
