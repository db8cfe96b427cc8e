/*
 * Robolectric tests of the tutorial list and of the play activity it launches: the step panel and
 * its inputs, the sound menu item, completion ticks, camera settings inside a tutorial, and the
 * nags of a plain game. Each test builds the list and idles so its background tasks and the main
 * looper settle. It then clicks a row, starts the intent the list recorded and runs five frames
 * before asserting on the play activity. The game's state is static and shared, in MazeRenderer's
 * instance, cells, nomPosition and moveCount, so a fresh SaveManager is put in before each test
 * and noExtras runs after each.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The tutorial list, its sound item, and playing a tutorial with its panel. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends GameHost {
  /**
   * The list activity of the current test; rows(), playRow() and optionsMenu() read it, so a test
   * must set it, through openList() or its own controller, before calling them.
   */
  TutorialActivity list;

  @Before
  public void freshInstall() {
    // A new SaveManager on the shared renderer replaces whatever an earlier test saved, which is
    // why each test starts with no ticks and with tutorial 0 not done.
    MazeRenderer.getInstance().saveManager = new SaveManager(MazeRenderer.getInstance());
  }

  /** the list's and the save's tasks run whenever the test idles, and so in every frame */
  @Override
  void idle(int ms) {
    // Background tasks are drained both before and after the host's idle, so work queued during
    // the frame's own idle also finishes within this call.
    background.runAll();
    super.idle(ms);
    background.runAll();
    // The main looper runs last, delivering what those tasks posted back to the UI thread.
    shadowOf(Looper.getMainLooper()).idle();
  }

  TutorialActivity openList() {
    list = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    // One idle after setup lets the rows load before rows() or playRow() read the adapter.
    idle(0);
    return list;
  }

  String rows() {
    ListView lv = list.getListView();
    StringBuilder s = new StringBuilder();
    // Each row is built fresh from the adapter with no view to reuse, so the text reflects the
    // adapter's data at this moment.
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      View row = lv.getAdapter().getView(i, null, lv);
      // A finished first tutorial, for example, gives the line "Moving Around [done]".
      s.append(((TextView) row.findViewById(R.id.heading)).getText())
          .append(row.findViewById(R.id.doneImage).getVisibility() == View.VISIBLE ? " [done]" : "").append('\n');
    }
    return s.toString();
  }

  void playRow(int position) {
    ListView lv = list.getListView();
    // The click only records the intent the list started; it is taken from the shadow and started
    // here by hand.
    lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
    start(shadowOf(list).getNextStartedActivity());
  }

  void start(Intent intent) {
    startPlay(intent);
    // Five frames let the started game run before the tests read MazeRenderer.cells or tap its
    // cameras.
    frames(5);
  }

  /** taps the part of the camera that moves along the maze axis (dim, up): centre ahead, corner back, sides and top/bottom */
  void go(int dim, boolean up) {
    MazeCamera cam = MazeRenderer.cells[0][0];
    Axis[] axes = cam.mainSlice.payload.axes;
    int k = 0;
    while (axes[k].dim != dim) k++;
    // ahead is true when the axis's positive sense matches the requested direction, so an axis
    // with pos false is ahead for up false.
    boolean ahead = axes[k].pos == up;
    // Offsets are in [-1, 1] with y pointing up: the first axis maps to the centre (0, 0) or the
    // corner (.7, .7), the second to the left (-.7) or right (.7) side, and the third to the top
    // (.7) or bottom (-.7).
    float nx = k == 1 ? (ahead ? -.7f : .7f) : k == 0 && !ahead ? .7f : 0;
    float ny = k == 2 ? (ahead ? .7f : -.7f) : k == 0 && !ahead ? .7f : 0;
    // Maps the offsets to pixels with y flipped; for viewX 0, viewTop 0 and a 400 by 400 view,
    // (-.7, .7) gives x = .3 * 200 = 60 and y = .3 * 200 = 60.
    int x = (int) (cam.viewX + (nx + 1) * cam.viewW / 2), y = (int) (cam.viewTop + (1 - ny) * cam.viewH / 2);
    tap(x, y);
  }

  /** Next, clicked as a user would: only when it is enabled */
  void next() {
    assertTrue(play.nextButton.isEnabled());
    play.nextButton.performClick();
    // The idle lets the panel show the next step before step() reads it.
    idle(0);
  }

  String step() {
    return play.stepText.getText().toString();
  }

  /**
   * A new user opens the tutorials (no ticks), plays tutorial 0 from its row through the panel's steps,
   * each waiting for its input, escapes the maze, and reads the closing text.
   */
  @Test
  public void playTutorialSteps() {
    ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
    list = controller.get();
    idle(0);
    // The list is paused before the row click and stopped once play has started, as happens when
    // play covers it.
    controller.pause();
    playRow(0);
    controller.stop();
    assertEquals("Moving Around", play.tutorialHeading.getText().toString());
    // The counter reads step/total, and tutorial 0 has eight steps.
    assertEquals("1/8", step());
    assertTrue(play.tutorialText.getText().toString().startsWith("Welcome to the Hypermaze tutorial!"));
    assertFalse(play.nextButton.isEnabled());

    // minimise, then the expand button restores the panel, which is the first step's input
    play.findViewById(R.id.minimiseButton).performClick();
    assertEquals(View.GONE, play.tutorialPanel.getVisibility());
    assertEquals(View.VISIBLE, play.expandButton.getVisibility());
    play.expandButton.performClick();
    idle(0);
    assertEquals(View.VISIBLE, play.tutorialPanel.getVisibility());
    assertEquals(View.GONE, play.expandButton.getVisibility());
    assertEquals("2/8", step());
    // Steps 2 and 3 wait for nothing, so two Nexts reach step 4.
    next();
    next();

    // each of the next steps waits for its own input: a turn, a forward move, another move
    assertEquals("4/8", step());
    assertFalse(play.nextButton.isEnabled());
    // A drag of minus a quarter of the upper camera's width is the turn that step 4 waits for.
    drag(0, -MazeRenderer.cells[0][0].viewW / 4);
    next();
    assertEquals("5/8", step());
    assertFalse(play.nextButton.isEnabled());
    go(1, false);
    next();
    assertEquals("6/8", step());
    go(0, true); // sideways: tutorials need no manoeuvrability extra, and do not nag for it
    assertNull(dialog("manoeuvrability"));
    // up to the exit, which stays shut before the escape step: the tap out boings and the ship stays
    go(1, true);
    go(2, true);
    go(0, true);
    go(0, true);
    assertEquals(R.raw.boing, play.boingSound.currentResId);
    // The refused tap out leaves nomPosition unchanged, so the ship still sits in the cell by the
    // exit.
    assertEquals("[2, 1, 1]", Arrays.toString(MazeRenderer.nomPosition));
    assertFalse(MazeRenderer.exited);
    assertEquals("6/8", step());
    next();

    // at the escape step a move inside does not advance; escaping the maze advances by itself to the closing text
    assertEquals("7/8", step());
    go(0, false);
    go(0, true);
    assertEquals("7/8", step());
    // The same tap out that was refused at step 6 now escapes, and the panel reaches step 8 with
    // no Next.
    go(0, true);
    assertEquals("8/8", step());
    assertTrue(play.tutorialText.getText().toString().startsWith("Congratulations!"));
    assertEquals(View.VISIBLE, play.tutorialPanel.getVisibility());
    next();
    // Next on the last step finishes the play activity instead of advancing.
    assertTrue(play.isFinishing());

    playController.pause().stop().destroy();
  }

  /** the list's options menu, made and prepared as the window does when it opens */
  Menu optionsMenu() {
    // The PopupMenu only supplies an empty Menu to fill; it is never shown.
    Menu menu = new PopupMenu(list, list.getListView()).getMenu();
    list.onCreateOptionsMenu(menu);
    list.onPrepareOptionsMenu(menu);
    return menu;
  }

  /**
   * The sound item toggles pref_sound and keeps it; the closing text of a tutorial unlocks its tick, which the
   * list shows on its return and after a new process reads the save.
   */
  @Test
  public void tickAfterCompletion() {
    ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).setup();
    list = controller.get();
    idle(0);
    assertEquals("Moving Around\nCameras & Instruments\nSlices\nFour Dimensions\n", rows());
    Menu menu = optionsMenu();
    // Sound is on for a fresh install.
    assertTrue(menu.findItem(R.id.action_sound).isChecked());
    menu.performIdentifierAction(R.id.action_sound, 0);
    assertFalse(menu.findItem(R.id.action_sound).isChecked());
    // Because the default here is true, a missing key would fail this check, so the item's handler
    // must have written false.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(list).getBoolean("pref_sound", true));
    controller.pause().stop().destroy();
    // A new list instance has to read pref_sound back in order to show the item unchecked.
    controller = Robolectric.buildActivity(TutorialActivity.class).setup();
    list = controller.get();
    idle(0);
    menu = optionsMenu();
    assertFalse(menu.findItem(R.id.action_sound).isChecked());

    controller.pause();
    playRow(0);
    controller.stop();
    // With sound off, play makes no start sound.
    assertNull(play.startSound);
    // the game's inputs, as the panel and the maze raise them
    play.onTutorialInput(1);
    idle(0);
    next();
    next();
    // Each value meets the step being shown: 16 at step 4, 2|4 at step 5 and 2|8 at step 6. With a
    // Next after each, the panel ends at step 7.
    for (long input : new long[] {16, 2 | 4, 2 | 8}) {
      play.onTutorialInput(input);
      idle(0);
      next();
    }
    // The tick is not saved before the closing text, which 32, the escape, brings up.
    assertFalse(MazeRenderer.getInstance().getSaveManager().isTutorialDone(0));
    play.onTutorialInput(32);
    idle(0);
    assertEquals("8/8", step());
    next();
    assertTrue(play.isFinishing());
    playController.pause().stop().destroy();
    // restart and resume bring the same list back to the front, and it must rebuild its rows from
    // the save to show the tick.
    controller.restart().resume();
    idle(0);
    assertEquals("Moving Around [done]\nCameras & Instruments\nSlices\nFour Dimensions\n", rows());
    controller.pause().stop().destroy();
  }

  String cameras() {
    // At the start of tutorial 1, for example, this gives "(+x,+y,+z) (-x,-y,+z)", the lower
    // camera reversed in x and y.
    return MazeRenderer.cells[0][0].mainSlice.payload + " " + MazeRenderer.cells[1][0].mainSlice.payload;
  }

  /**
   * Tutorial 1: a step waits for a turn and a move; choosing "Rotate by gesture: Multi" in a camera's settings
   * (long press) advances by itself; a swipe then swivels only that camera. The lower camera starts as a
   * reversing camera, and does so again after a swivelled one was left.
   */
  @Test
  public void cameraStepsOfTutorial1() {
    openList();
    playRow(1);
    assertEquals("1/20", step());
    assertEquals("(+x,+y,+z) (-x,-y,+z)", cameras());
    // Steps 1 to 3 wait for nothing.
    next();
    next();
    next();
    assertEquals("4/20", step());
    drag(0, -MazeRenderer.cells[0][0].viewW / 4);
    // The turn alone leaves Next disabled, because step 4 also needs a move.
    assertFalse(play.nextButton.isEnabled());
    MazeCamera cam = MazeRenderer.cells[0][0];
    for (Axis a : cam.mainSlice.payload.axes) // a move where no wall stands
      if (MazeRenderer.moveCount == 0 && !Maze.getInstance().hasWall(MazeRenderer.nomPosition, a))
        go(a.dim, a.pos);
    next();

    assertEquals("5/20", step());
    MazeCamera lower = MazeRenderer.cells[1][0];
    // The long press returns the lower camera's settings view; choosing Multi there is step 5's
    // input, and the panel moves on without a Next.
    longPress(lower).findViewById(R.id.gestureMultiButton).performClick();
    idle(0);
    assertEquals("6/20", step());
    // Both payloads are kept as text so the drag on camera 1 can be shown to change only the lower
    // one.
    String upper = cam.mainSlice.payload.toString(), before = lower.mainSlice.payload.toString();
    drag(1, -lower.viewW / 4);
    assertEquals(upper, cam.mainSlice.payload.toString());
    assertNotEquals(before, lower.mainSlice.payload.toString());
    next();

    // Back inside a tutorial asks before leaving, and the positive button finishes the play
    // activity.
    play.onBackPressed();
    idle(0);
    AlertDialog giveUp = (AlertDialog) dialog("give_up").getDialog();
    assertEquals("Abandon this tutorial?", shadowOf(giveUp).getMessage().toString());
    giveUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(play.isFinishing());
    playController.pause().stop().destroy();

    playRow(1);
    // The lower camera is reversing again, so the swivel did not outlive the abandoned play.
    assertEquals("(+x,+y,+z) (-x,-y,+z)", cameras());
  }

  /**
   * Outside a tutorial, a tap off the centre without the manoeuvrability extra nags, until "don't remind"; without
   * the navaids extra the 40th move of a 3-D maze takes the counters away and nags.
   */
  @Test
  public void nagsOutsideTutorials() {
    // A seeded plain game of size {3, 2, 2}, outside any tutorial.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
        .putExtra("net.lanbetix.hypermaze.seed", 1L).putExtra("net.lanbetix.hypermaze.size", new int[] {3, 2, 2});
    start(intent);
    MazeCamera cam = MazeRenderer.cells[0][0];
    // A point an eighth of the width from the left edge at mid height is off the centre, a
    // manoeuvre that needs the extra.
    int x = cam.viewX + cam.viewW / 8, y = cam.viewTop + cam.viewH / 2;
    tap(x, y);
    AlertDialog nag = (AlertDialog) dialog("manoeuvrability").getDialog();
    // The negative button is "don't remind", and after it the same tap nags no more.
    nag.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertNull(dialog("manoeuvrability"));
    tap(x, y);
    assertNull(dialog("manoeuvrability"));
    playController.pause().stop().destroy();

    MazeRenderer.getInstance().applyPreference("manoeuvrability"); // owned, as the store's restore marks it
    start(intent);
    // go(1, moveCount % 2 == 1) moves back on even counts and ahead on odd ones, so the ship
    // shuttles between two cells: move 1 back, move 2 ahead, and so on up to 39.
    while (MazeRenderer.moveCount < 39)
      go(1, MazeRenderer.moveCount % 2 == 1);
    assertNull(dialog("navaids"));
    // Up to 39 moves the counter shows the count and no navaids nag is up.
    assertEquals("39", ((TextView) play.findViewById(R.id.moves)).getText().toString());
    go(1, true);
    assertNotNull(dialog("navaids"));
    // The 40th move replaces the counter with an em dash.
    assertEquals("\u2014", ((TextView) play.findViewById(R.id.moves)).getText().toString());
  }

  @After
  public void noExtras() {
    Launcher.noExtras();
  }
}
