/*
 * Maze layer that starts a FirstPassSolveTask on itself as soon as it is constructed, and answers
 * touches with a VerticalTouch.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Objects;

public class LoadingMazeLayer extends MazeLayer {
    final Maze maze;

    @SuppressLint("NewApi")
    public LoadingMazeLayer(Maze maze, MazeCamera camera, long time, int[] fixed, Orientation2 orientation) {
        super(maze, camera, time, fixed, orientation);

        this.maze = maze;

        // Below API 11 plain execute is used; from 11 on the task goes on the shared thread pool
        // executor so it can run alongside other tasks.
        if (Build.VERSION.SDK_INT < 11) {
            new FirstPassSolveTask(this, this).execute((Void) null);
        } else {
            new FirstPassSolveTask(this, this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }

    @Override
    TouchPoint createTouchPoint(MazeCamera camera) {
        return new VerticalTouch(Objects.requireNonNull(camera));
    }
}
