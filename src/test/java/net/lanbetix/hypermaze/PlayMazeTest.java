package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayMazeTest {
  final PausedExecutorService background = new PausedExecutorService();
  int camCount = 2;
  PlayActivity a;
  AppSurfaceView view;
  SurfaceRenderer r;

  void start(long seed, int... size) {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    ShadowPausedAsyncTask.overrideExecutor(background);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
    intent.putExtra("net.lanbetix.hypermaze.seed", seed);
    intent.putExtra("net.lanbetix.hypermaze.known", true);
    intent.putExtra("net.lanbetix.hypermaze.size", size);
    intent.putExtra("net.lanbetix.hypermaze.camCount", camCount);
    intent.putExtra("net.lanbetix.hypermaze.ads", false);
    a = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    idle(0);
    view = a.findViewById(R.id.surfaceView);
    r = ReflectionHelpers.getField(view, "renderer");
    r.onSurfaceCreated(null, null);
    r.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    idle(0);
  }

  void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) {
      background.runAll();
      idle(0);
      r.onDrawFrame(null);
      idle(100);
    }
  }

  void touch(int action, int x, int y) {
    MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    view.onTouchEvent(e);
    e.recycle();
  }

  String labels() {
    StringBuilder s = new StringBuilder();
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        if (c.gate != null && c.gate.primaryText != null) s.append(c.gate.primaryText.getText()).append(' ').append(c.gate.secondaryText.getText()).append(' ');
    return s.toString();
  }

  String state() {
    return "pos " + Arrays.toString(MazeRenderer.nomPosition) + " moves " + ((TextView) a.findViewById(R.id.moves)).getText()
        + " panel " + InfoPanel.text.getText() + " labels " + labels() + " dialog " + a.getFragmentManager().findFragmentByTag("designing")
        + " fail " + a.getFragmentManager().findFragmentByTag("design_fail") + " finishing " + a.isFinishing();
  }

  @Test
  public void explore() throws Exception {
    start(42, 4, 3, 3);
    System.out.println("A " + state());
    frames(5);
    System.out.println("B " + state());
    MazeCamera cam = MazeRenderer.cells[0][0];
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        System.out.println("cam active=" + c.gate.isActive() + " frame=" + c.visibleSlice.frame + " " + c.mainSlice.payload);
    int cx = cam.viewX + cam.viewW / 2, cy = cam.viewZ + cam.viewH / 2;
    for (int k = 0; k < 3; k++) {
      touch(MotionEvent.ACTION_DOWN, cx, cy);
      touch(MotionEvent.ACTION_UP, cx, cy);
      frames(20);
      System.out.println("tap " + state() + " sound " + (a.boingSound.currentResId == R.raw.whoosh ? "whoosh" : "boing"));
    }
    touch(MotionEvent.ACTION_DOWN, cx, cy);
    for (int i = 1; i <= 5; i++) {
      idle(100);
      touch(MotionEvent.ACTION_MOVE, cx + i * cam.viewW / 20, cy);
      frames(1);
    }
    touch(MotionEvent.ACTION_UP, cx + 5 * cam.viewW / 20, cy);
    frames(30);
    System.out.println("drag " + state() + " turns " + MazeRenderer.turnCount);
  }

  @Test
  public void exploreLoading() throws Exception {
    camCount = 2;
    start(42, 3, 3, 3, 3);
    background.runAll();
    idle(0);
    r.onDrawFrame(null);
    idle(0);
    System.out.println("queued " + background.hasQueuedTasks());
    background.runNext();
    idle(0);
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        System.out.println("cam active=" + c.gate.isActive() + " frame=" + c.visibleSlice.frame + " " + c.mainSlice.payload);
    MazeCamera cam = MazeRenderer.cells[0][0];
    int cx = cam.viewX + cam.viewW / 2, cy = cam.viewZ + cam.viewH / 2;
    touch(MotionEvent.ACTION_DOWN, cx, cy);
    touch(MotionEvent.ACTION_UP, cx, cy);
    System.out.println("tap " + state());
    touch(MotionEvent.ACTION_DOWN, cx, cy);
    for (int i = 1; i <= 5; i++) {
      idle(100);
      touch(MotionEvent.ACTION_MOVE, cx + i * cam.viewW / 20, cy);
      r.onDrawFrame(null);
    }
    touch(MotionEvent.ACTION_UP, cx + 5 * cam.viewW / 20, cy);
    for (int i = 0; i < 10; i++) { r.onDrawFrame(null); idle(100); }
    System.out.println("drag while loading " + state() + " turns " + MazeRenderer.turnCount);
    frames(20);
    System.out.println("drag done " + state() + " turns " + MazeRenderer.turnCount);
    touch(MotionEvent.ACTION_DOWN, cx, cy);
    touch(MotionEvent.ACTION_UP, cx, cy);
    frames(20);
    System.out.println("tap " + state());
  }
}
