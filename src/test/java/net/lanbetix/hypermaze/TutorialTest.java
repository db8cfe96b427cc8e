package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Issue 5: the tutorial list, its sound item, and playing a tutorial with its panel. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
  final PausedExecutorService background = new PausedExecutorService();
  TutorialActivity list;
  PlayActivity play;
  AppSurfaceView view;
  SurfaceRenderer renderer;

  @Before
  public void freshInstall() {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    ShadowPausedAsyncTask.overrideExecutor(background);
    MazeRenderer.getInstance().gestures = new SaveManager(MazeRenderer.getInstance());
  }

  void idle(int ms) {
    background.runAll();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    background.runAll();
    shadowOf(Looper.getMainLooper()).idle();
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) {
      idle(0);
      renderer.onDrawFrame(null);
      idle(100);
    }
  }

  TutorialActivity openList() {
    list = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    idle(0);
    return list;
  }

  String rows() {
    ListView lv = list.getListView();
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      View row = lv.getAdapter().getView(i, null, lv);
      s.append(((TextView) row.findViewById(R.id.heading)).getText())
          .append(row.findViewById(R.id.doneImage).getVisibility() == View.VISIBLE ? " [done]" : "").append('\n');
    }
    return s.toString();
  }

  void playRow(int position) {
    ListView lv = list.getListView();
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    Intent intent = shadowOf(list).getNextStartedActivity();
    play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    view = play.findViewById(R.id.surfaceView);
    renderer = ReflectionHelpers.getField(view, "renderer");
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    frames(5);
  }

  String panel() {
    return play.stepText.getText() + " next=" + play.nextButton.isEnabled() + " panel="
        + (play.tutorialPanel.getVisibility() == View.VISIBLE) + " : " + play.tutorialText.getText();
  }

  void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    view.onTouchEvent(e);
    e.recycle();
  }

  /** taps the part of the camera that moves along the maze axis (dim, up): centre ahead, corner back, sides and top/bottom */
  void go(int dim, boolean up) {
    MazeCamera cam = MazeRenderer.cells[0][0];
    Axis[] axes = cam.mainSlice.payload.axes;
    int k = 0;
    while (axes[k].dim != dim) k++;
    boolean ahead = axes[k].pos == up;
    float nx = k == 1 ? (ahead ? -.7f : .7f) : k == 0 && !ahead ? .7f : 0;
    float ny = k == 2 ? (ahead ? .7f : -.7f) : k == 0 && !ahead ? .7f : 0;
    int x = (int) (cam.viewX + (nx + 1) * cam.viewW / 2), y = (int) (cam.viewZ + (1 - ny) * cam.viewH / 2);
    touch(MotionEvent.ACTION_DOWN, x, y);
    touch(MotionEvent.ACTION_UP, x, y);
    frames(15);
  }

  void drag(int dx) {
    MazeCamera cam = MazeRenderer.cells[0][0];
    int x = cam.viewX + cam.viewW / 2, y = cam.viewZ + cam.viewH / 2;
    touch(MotionEvent.ACTION_DOWN, x, y);
    for (int i = 1; i <= 5; i++) {
      idle(100);
      touch(MotionEvent.ACTION_MOVE, x + i * dx / 5, y);
      renderer.onDrawFrame(null);
    }
    touch(MotionEvent.ACTION_UP, x + dx, y);
    frames(20);
  }

  @Test
  public void explore() {
    openList();
    System.out.println(rows());
    playRow(0);
    System.out.println(panel());
    play.findViewById(R.id.minimiseButton).performClick();
    System.out.println(panel() + " expand=" + play.expandButton.getVisibility());
    play.expandButton.performClick();
    idle(0);
    System.out.println(panel());
    play.nextButton.performClick(); idle(0);
    play.nextButton.performClick(); idle(0);
    System.out.println(panel());
    drag(-MazeRenderer.cells[0][0].viewW / 4);
    System.out.println(panel() + " " + MazeRenderer.cells[0][0].mainSlice.payload + " " + InfoPanel.text.getText());
    play.nextButton.performClick(); idle(0);
    go(1, false);
    System.out.println(panel() + " " + MazeRenderer.cells[0][0].mainSlice.payload + " " + InfoPanel.text.getText());
    go(0, true);
    System.out.println(panel() + " " + MazeRenderer.cells[0][0].mainSlice.payload + " " + InfoPanel.text.getText());
    play.nextButton.performClick(); idle(0);
    go(1, true); go(2, true); go(0, true);
    System.out.println(panel() + " " + MazeRenderer.cells[0][0].mainSlice.payload + " " + InfoPanel.text.getText());
    go(0, true);
    System.out.println(panel() + " " + MazeRenderer.cells[0][0].mainSlice.payload + " " + InfoPanel.text.getText());
    frames(10);
    System.out.println(panel() + " ach=" + MazeRenderer.getInstance().getGestures().hasAchievement(0));
    play.nextButton.performClick(); idle(0);
    System.out.println("finishing " + play.isFinishing());
  }
}
