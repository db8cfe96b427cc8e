/*
 * One shared instance, made eagerly when the class loads, whose init and draw hooks have empty
 * bodies, so calling them per surface and per camera costs nothing.
 */
package net.lanbetix.hypermaze;

/**
 * GL state shared by all cameras, drawn after each camera's slice. Nothing in the game draws over
 * the slices, so it holds no GL objects and leaves the GL state as it finds it.
 */
final class GlState {
	private static final GlState instance = new GlState();

	static GlState getInstance() {
		return instance;
	}

	/** called on the GL thread at every surface creation; there are no GL objects to recreate */
	void init() {
	}

	/** called after a camera's slice, in its viewport, with its model-view-projection matrix */
	void draw(float[] mvp) {
	}
}
