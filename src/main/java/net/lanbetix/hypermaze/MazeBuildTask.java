/*
 * A maze layer that starts building its own mesh on a background task as soon as it is
 * constructed, and that handles touches with diagonal touch points.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Objects;

public class MazeBuildTask extends MazeLayer {
	//reference to maze this task owns
	final Maze maze;
	
	@SuppressLint("NewApi")
	public MazeBuildTask(Maze maze, MazeCamera camera, long time, int [] fixed,
								Orientation2 orientation) {
		super(maze, camera, time, fixed, orientation);
		this.maze = maze;
		//build the layer mesh in the background
		if (Build.VERSION.SDK_INT < 11) {
			new SecondPassSolveTask(this, this).execute((Void)null);
		} else {
			new SecondPassSolveTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
		}
	}

	@Override
	TouchPoint createTouchPoint(MazeCamera cam) {
		// A null camera throws here rather than later inside the touch point.
		return new DiagonalTouch(Objects.requireNonNull(cam));
	}
}
