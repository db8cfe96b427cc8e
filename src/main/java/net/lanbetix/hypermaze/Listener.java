/*
 * Pairs a camera and its time value with the layer that notifies that camera.
 */
package net.lanbetix.hypermaze;

class Listener {
    public Listener(MazeLayer layer, MazeCamera camera, long time) {
        this.layer = layer;
        this.camera = camera;
        this.time = time;
    }

    final MazeLayer layer;
    MazeCamera camera;
    long time;
}
