/*
 * Drives the settings screen and the pictures screen through real taps, dialogs and runs of the
 * main looper, then reads back views, saved files and the walls. openSettings reaches
 * SettingsActivity the way a user does, by launching Home and following its settings menu intent,
 * after resetting the static option flags with Launcher.noExtras. clickPreference, slot, pick and
 * centre work on the views that activity and PicturesActivity build, and idle must follow each tap
 * so that posted dialogs and fragment changes take effect. The picture test builds
 * PicturesActivity twice from the same intent, so a picked picture has to survive in the files
 * directory across instances; loadWalls rebuilds the Walls singleton to see whether it uses that
 * picture.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Native graphics mode gives Bitmap real pixel storage, which the picture test needs to encode and
 * decode PNGs and compare pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPicturesTest {
  /** Ticking HUD without the navaids extra nags until "Do not remind"; the wall labels nag keeps its own choice. */
  @Test
  public void settingsNagUntilDoNotRemind() {
    SettingsActivity settings = openSettings();
    // The settings list is expected to hold exactly nine rows, so adding or removing a preference
    // breaks this count.
    assertEquals(9, ((ListView) settings.findViewById(android.R.id.list)).getAdapter().getCount());
    clickPreference(settings, "pref_hud"); // ticked by default: this unticks it
    // Unticking shows no nag; only ticking without the navaids extra does.
    assertNull(settings.getFragmentManager().findFragmentByTag("purchase_navaids"));
    clickPreference(settings, "pref_hud");
    DialogFragment nag = (DialogFragment) settings.getFragmentManager().findFragmentByTag("purchase_navaids");
    assertTrue(nag instanceof NavaidsNagDialogFragment);
    ((AlertDialog) nag.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    // A further untick and tick shows no nag, so the choice outlives the dialog.
    clickPreference(settings, "pref_hud");
    clickPreference(settings, "pref_hud");
    assertNull(settings.getFragmentManager().findFragmentByTag("purchase_navaids"));
    // Whichever state the wall labels preference starts in, one of these two taps ticks it, and
    // its nag (tagged "purchase") still appears after the navaids one was turned off.
    clickPreference(settings, "pref_wall_labels");
    clickPreference(settings, "pref_wall_labels");
    assertTrue(settings.getFragmentManager().findFragmentByTag("purchase") instanceof WallLabelsNagDialog);
  }

  /** Picks +x (thumbnail, file, wall texture), fails on an unreadable image, meets the y gate, then resets +x after leaving. */
  @Test
  public void pickAndResetPicture() throws Exception {
    SettingsActivity settings = openSettings();
    clickPreference(settings, "pref_pictures");
    Intent open = shadowOf(settings).getNextStartedActivity();
    ActivityController<PicturesActivity> controller = Robolectric.buildActivity(PicturesActivity.class, open).setup();
    PicturesActivity pictures = controller.get();
    TableLayout table = pictures.findViewById(R.id.tableLayout);
    // One header row plus seven rows, the last labelled t; the slots are addressed by row and
    // column through slot.
    assertEquals(1 + 7, table.getChildCount());
    assertEquals("t", ((TextView) ((TableRow) table.getChildAt(7)).getChildAt(0)).getText().toString());

    Bitmap source = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888); // already cell size
    source.eraseColor(Color.rgb(40, 90, 160));
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    source.compress(Bitmap.CompressFormat.PNG, 100, png);
    // Two content URIs are served by the shadow resolver: one returns real PNG bytes, the other
    // plain text that cannot decode as an image.
    Uri good = Uri.parse("content://test.gallery/images/1"), bad = Uri.parse("content://test.gallery/images/2");
    shadowOf(pictures.getContentResolver()).registerInputStreamSupplier(good, () -> new ByteArrayInputStream(png.toByteArray()));
    shadowOf(pictures.getContentResolver()).registerInputStreamSupplier(bad, () -> new ByteArrayInputStream("not a picture".getBytes()));

    pick(pictures, slot(table, 1, 1), good);
    File xp = new File(pictures.getFilesDir(), "xp.png");
    Bitmap saved = BitmapFactory.decodeFile(xp.getPath());
    assertEquals((int) pictures.cellSize, saved.getWidth());
    // The source is one flat colour, so its corner pixel equals the saved picture's centre; e.g.
    // (128, 128) on a 256-pixel cell.
    assertEquals(source.getPixel(0, 0), saved.getPixel(128, 128));
    assertNotEquals(source.getPixel(0, 0), saved.getPixel(2, 128)); // bevelled edge
    assertEquals(source.getPixel(0, 0), centre(slot(table, 1, 1)));
    assertTrue(loadWalls().getWall(0, false).usesWallPic); // Walls.load pairs the p picture with wall_plus_x

    // The unreadable image ends in an error dialog tagged "error", whose "msg" argument carries
    // the text shown.
    pick(pictures, slot(table, 1, 2), bad);
    DialogFragment error = (DialogFragment) pictures.getFragmentManager().findFragmentByTag("error");
    assertTrue(error.getArguments().getString("msg").startsWith("Unable to load picture"));
    ((AlertDialog) error.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();

    // Row 2 is gated: the tap starts no picker but offers a purchase, and accepting opens
    // ExtrasActivity for the wall_custom sku.
    slot(table, 2, 1).performClick();
    idle();
    assertNull(shadowOf(pictures).getNextStartedActivity());
    DialogFragment offer = (DialogFragment) pictures.getFragmentManager().findFragmentByTag("purchase");
    ((AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent extras = shadowOf(pictures).getNextStartedActivity();
    assertEquals(ExtrasActivity.class.getName(), extras.getComponent().getClassName());
    assertEquals("wall_custom", extras.getStringExtra("sku"));

    controller.pause().stop().destroy();
    // A fresh instance built from the same intent must load the picture from xp.png, not from
    // memory of the destroyed one.
    pictures = Robolectric.buildActivity(PicturesActivity.class, open).setup().get();
    table = pictures.findViewById(R.id.tableLayout);
    assertEquals(source.getPixel(0, 0), centre(slot(table, 1, 1)));
    slot(table, 1, 1).performLongClick();
    idle();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Reset to default", menu.getListView().getAdapter().getItem(0).toString());
    // Choosing item 0 of the long-press menu deletes the file and restores the default slot image
    // and plain walls.
    menu.getListView().performItemClick(null, 0, 0);
    idle();
    assertFalse(xp.exists());
    assertNotEquals(source.getPixel(0, 0), centre(slot(table, 1, 1)));
    assertFalse(loadWalls().getWall(0, false).usesWallPic);
  }

  /**
   * Dialogs and fragment transactions are posted to the main looper, so nothing a tap starts is
   * visible until this runs the queued tasks.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static SettingsActivity openSettings() {
    Launcher.noExtras();
    Launcher.registerStore(RuntimeEnvironment.getApplication());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // The menu tap makes Home start SettingsActivity; that intent is captured and built into a
    // real activity.
    shadowOf(home).clickMenuItem(R.id.action_settings);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    idle();
    // Reads Home's started intents until none is left, so leftover ones such as the sign-in
    // request are consumed here.
    while (shadowOf(home).getNextStartedActivity() != null) {} // Home's sign-in asked for an account
    return settings;
  }

  /** Taps the preference's row in the settings list. */
  static void clickPreference(SettingsActivity settings, String key) {
    ListView list = settings.findViewById(android.R.id.list);
    Object preference = ((SettingsFragment) settings.getFragmentManager()
        .findFragmentById(android.R.id.content)).findPreference(key);
    // Rows are matched by identity with the preference object; if no row matches, nothing is
    // tapped and a later assertion fails instead.
    for (int i = 0; i < list.getAdapter().getCount(); i++)
      if (list.getAdapter().getItem(i) == preference)
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    idle();
  }

  /**
   * Column 0 of each row holds a TextView label, so slot columns start at 1; row 0 is the header.
   */
  static ImageButton slot(TableLayout table, int row, int column) {
    return (ImageButton) ((TableRow) table.getChildAt(row)).getChildAt(column);
  }

  /**
   * Returns the middle pixel of the slot's bitmap, e.g. (128, 128) for 256 by 256; the drawable
   * must be a BitmapDrawable.
   */
  static int centre(ImageButton slot) {
    Bitmap shown = ((BitmapDrawable) slot.getDrawable()).getBitmap();
    return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
  }

  /** Taps the slot and answers its ACTION_PICK with the image, then waits for PictureLoadTask. */
  static void pick(PicturesActivity pictures, ImageButton slot, Uri image) throws InterruptedException {
    slot.performClick();
    Intent request = shadowOf(pictures).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, request.getAction());
    // Delivers the chosen URI to the activity as a successful pick result, which starts the load.
    shadowOf(pictures).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
    // Polls up to 250 times 20 ms, about five seconds, idling the looper each time so the task's
    // posted completion can re-enable the scroll view; the bad image is awaited the same way.
    for (int i = 0; i < 250 && !pictures.contentScroll.isEnabled(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertTrue(pictures.contentScroll.isEnabled());
  }

  /** Builds the walls as SurfaceRenderer.onSurfaceCreated does. */
  static Walls loadWalls() {
    // The SurfaceRenderer is not kept; the next line reads SurfaceRenderer.appContext.
    new SurfaceRenderer(RuntimeEnvironment.getApplication());
    Walls.getInstance().load(SurfaceRenderer.appContext);
    return Walls.getInstance();
  }
}
