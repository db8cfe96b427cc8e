/*
 * Starts the activity that the manifest names as launcher and lets three seconds of main-looper
 * time run. It then draws the activity's window into a PNG under target and prints the file's
 * path. registerStore and noExtras are shared with the other test classes, which call them before
 * building their own activities. The native graphics mode makes the screenshot's drawing and text
 * measurement produce real pixels.
 */
package net.lanbetix.hypermaze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.android.vending.billing.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start: plays the host's part for the game. It starts the manifest's launcher activity, supplies the
 * store's billing service (the stand-in binder), lets the main looper run and saves a screenshot to
 * target/start.png. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Store store = registerStore(context);
    // The launch intent is resolved from the manifest's launcher entry and its class is loaded by
    // name, so this test follows whatever the manifest names.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(main, launch).setup().get();
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    File png = screenshot(activity, "start");
    System.out.println("Started " + main.getSimpleName() + "; screenshot: " + png.getAbsolutePath());
  }

  /** Registers the store stand-in as the binder of the billing service, as the device's store app would. */
  static Store registerStore(Context context) {
    Store store = new Store(context);
    // From now on, a bindService call with Store.bindIntent() connects to this Store under that
    // component name.
    shadowOf((android.app.Application) context).setComponentNameAndServiceForBindServiceForIntent(
        Store.bindIntent(), new ComponentName(Store.PACKAGE, "InAppBillingService"), store);
    return store;
  }

  /** A new user: no extra bought (the option flags are static state, shared by the test classes in one JVM). */
  static void noExtras() {
    Arrays.fill(MazeRenderer.wallOptions, false);
  }

  /** Draws the activity's window into target/NAME.png. */
  static File screenshot(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
    // Falls back to 480x800 when the decor view has not been laid out, since Bitmap.createBitmap
    // rejects a width or height of zero.
    int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and opening the stream fails if the target
    // directory does not exist there.
    File png = new File("target/" + name + ".png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }
}
