package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayMazeTest {
  @Test
  public void explore() throws Exception {
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
    intent.putExtra("net.lanbetix.hypermaze.seed", 42L);
    intent.putExtra("net.lanbetix.hypermaze.known", true);
    intent.putExtra("net.lanbetix.hypermaze.size", new int[] {3, 3});
    intent.putExtra("net.lanbetix.hypermaze.camCount", 2);
    intent.putExtra("net.lanbetix.hypermaze.ads", false);
    ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, intent).setup();
    PlayActivity a = c.get();
    shadowOf(Looper.getMainLooper()).idle();
    AppSurfaceView view = a.findViewById(R.id.surfaceView);
    SurfaceRenderer r = ReflectionHelpers.getField(view, "renderer");
    System.out.println("view " + view.getWidth() + "x" + view.getHeight() + " connected=" + a.connected);
    r.onSurfaceCreated(null, null);
    r.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("design dialog " + a.designDialog + " built=" + Maze.getInstance().built);
    for (int i = 0; i < 50 && a.mode == 2; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("mode " + a.mode + " design dialog " + a.designDialog + " connected=" + a.connected);
    for (int i = 0; i < 20; i++) {
      r.onDrawFrame(null);
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    for (int x = 0; x < MazeRenderer.rows; x++)
      for (int y = 0; y < MazeRenderer.cols; y++) {
        MazeCamera cam = MazeRenderer.cells[x][y];
        System.out.println("cam " + x + y + " active=" + cam.gate.isActive() + " frame=" + cam.visibleSlice.frame + " view " + cam.viewX + "," + cam.viewZ + " " + cam.viewW + "x" + cam.viewH);
      }
  }
}
