/*
 * Drives PlayActivity under Robolectric in the way a device would. Before each test, the host
 * registers the billing store, gives every media source a fixed length and sends AsyncTasks to a
 * paused executor. startPlay builds the activity, and surface() finds the view's renderer by
 * reflection and makes the renderer's first two surface calls on the test thread. frames, tap,
 * drag and longPress then interleave the executor's queued work, main-looper time and onDrawFrame
 * calls. They read view and renderer, so a subclass must call startPlay, or set playController and
 * call surface(), before using any of them.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The host's part for the tests that play: the store, sounds that load, the AsyncTasks on an executor the test
 * runs, the GL thread's calls to SurfaceRenderer, the main looper's time, and touches on the maze view.
 */
abstract class GameHost {
  /** the generator's and the mesh builders' AsyncTasks run only when the test lets them */
  final PausedExecutorService background = new PausedExecutorService();
  /**
   * Set by startPlay, or by a subclass that rebuilds the activity; surface() derives play, view
   * and renderer from it.
   */
  ActivityController<PlayActivity> playController;
  PlayActivity play;
  AppSurfaceView view;
  SurfaceRenderer renderer;

  /**
   * The executor override is Robolectric state, so every AsyncTask waits in background until a
   * test calls runAll or runNext. Each sound's data source reports a 200 ms duration and no
   * preparation delay, so every source the sounds set has media info.
   */
  @Before
  public void host() {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    ShadowPausedAsyncTask.overrideExecutor(background);
  }

  /** PlayActivity's intent as Solo sends it, with two cameras and no ads */
  static Intent intent(long seed, boolean known, int... size) {
    // size holds one entry per dimension, so intent(42, true, 4, 3, 3) asks for a 4x3x3 maze in
    // three dimensions.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
    intent.putExtra("net.lanbetix.hypermaze.seed", seed);
    intent.putExtra("net.lanbetix.hypermaze.known", known);
    intent.putExtra("net.lanbetix.hypermaze.size", size);
    intent.putExtra("net.lanbetix.hypermaze.camCount", 2);
    intent.putExtra("net.lanbetix.hypermaze.ads", false);
    return intent;
  }

  /** starts PlayActivity and plays the GL thread's part up to the grid layout */
  void startPlay(Intent intent) {
    // setup() takes the activity through create, start and resume. The renderer's surface
    // callbacks are not made by that, so surface() makes them here.
    playController = Robolectric.buildActivity(PlayActivity.class, intent).setup();
    surface();
  }

  /** the GL thread's part for the started PlayActivity, up to the grid layout */
  void surface() {
    play = playController.get();
    view = play.findViewById(R.id.surfaceView);
    // The field is private and read by its name, so renaming it in AppSurfaceView breaks every
    // play test.
    renderer = ReflectionHelpers.getField(view, "renderer");
    // The GL arguments are null, so these calls work only while SurfaceRenderer does not use them.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
  }

  void idle(int ms) {
    // Advances the paused main looper's clock and runs whatever falls due; idle(0) runs only what
    // is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** n frames 100 ms apart, with background work done in between */
  void frames(int n) {
    // The order per frame matters: queued background work runs first, idle(0) then runs the
    // results it posted to the main looper, then a frame is drawn, and 100 ms pass. As a result,
    // frames(15) covers 1.5 s of looper time.
    for (int i = 0; i < n; i++) {
      background.runAll();
      idle(0);
      renderer.onDrawFrame(null);
      idle(100);
    }
  }

  void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are the same instant, and the meta state is 0. The event is
    // recycled after dispatch because the view has finished with it.
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    view.onTouchEvent(e);
    e.recycle();
  }

  /** a tap, and the frames of the move it starts */
  void tap(int x, int y) {
    touch(MotionEvent.ACTION_DOWN, x, y);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(15);
  }

  /** a drag by dx from the centre of the row's first camera over half a second, and the frames of the turn */
  void drag(int row, int dx) {
    // i * dx is multiplied before the division by 5, so the last move lands exactly on x + dx. For
    // example, dx = 100 moves through x+20, x+40 and so on up to x+100, with 100 ms and a drawn
    // frame between moves.
    MazeCamera cam = MazeRenderer.cells[row][0];
    int x = cam.viewX + cam.viewW / 2, y = cam.viewTop + cam.viewH / 2;
    touch(MotionEvent.ACTION_DOWN, x, y);
    for (int i = 1; i <= 5; i++) {
      idle(100);
      touch(MotionEvent.ACTION_MOVE, x + i * dx / 5, y);
      renderer.onDrawFrame(null);
    }
    touch(MotionEvent.ACTION_UP, x + dx, y);
    frames(20);
  }

  /** a long press on a camera's centre, held past a second, opens its settings */
  AlertDialog longPress(MazeCamera cam) {
    int x = cam.viewX + cam.viewW / 2, y = cam.viewTop + cam.viewH / 2;
    touch(MotionEvent.ACTION_DOWN, x, y);
    // 1100 ms is past the one-second hold that opens the settings. idle(0) after the release lets
    // the dialog's fragment transaction commit.
    idle(1100);
    touch(MotionEvent.ACTION_UP, x, y);
    idle(0);
    DialogFragment settings = dialog("select_dim");
    assertNotNull(settings);
    return (AlertDialog) settings.getDialog();
  }

  /**
   * Uses the platform FragmentManager and returns null when no fragment with that tag is added.
   */
  DialogFragment dialog(String tag) {
    return (DialogFragment) play.getFragmentManager().findFragmentByTag(tag);
  }
}
