/*
 * Tests the solo setup screen: the Standard and Advanced tabs, the intent Start sends to
 * PlayActivity, settings remembered by a later SoloActivity, and purchase limits that refuse a
 * change and show a nag. Every tap is followed by idling the main looper, since nag dialogs and
 * tab fragments appear only after posted work runs. openAdvanced switches the TabHost and fetches
 * the fragment tagged tab1; laterOnNag checks which nag is shown and dismisses it. The option
 * flags and Maze's cell limit are static, so unpaid restores both around every test; one test sets
 * the "mazes" extra and a 100-cell limit, which would otherwise leak.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SoloTest {
  /**
   * PlayActivity extras are keyed with the package prefix; mDontSignIn is not.
   */
  static final String X = "net.lanbetix.hypermaze.";

  @Before
  @After
  public void unpaid() {
    // The option flags and Maze's cell limit are static state shared with the other test classes.
    Launcher.noExtras();
    // Restores the 5000-cell limit, undoing the 100 set by the last test.
    Maze.getInstance().setMaxCells(5000);
  }

  /** Standard: 3 dimensions, medium, Start opens PlayActivity with the preset sizes, the free camera count and Home's sign-in choice. */
  @Test
  public void standardStartsPresetMaze() {
    SoloActivity solo = Robolectric.buildActivity(SoloActivity.class, signedOut()).setup().get();
    click(solo, R.id.stdDims3);
    click(solo, R.id.stdSizeMedium);
    click(solo, R.id.stdStartButton);
    Intent play = shadowOf(solo).getNextStartedActivity();
    assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
    // Three dimensions at medium are expected to give sizes 4, 3 and 3.
    assertArrayEquals(new int[] {4, 3, 3}, play.getIntArrayExtra(X + "size"));
    assertEquals(2, play.getIntExtra(X + "camCount", 0));
    // A preset maze is sent with known false, unlike a typed seed.
    assertFalse(play.getBooleanExtra(X + "known", true));
    assertTrue(play.getBooleanExtra("mDontSignIn", false));
  }

  /** Home's intent for a user who chose not to sign in */
  static Intent signedOut() {
    // Without this extra, Start's intent carries no sign-in choice to check.
    return new Intent(RuntimeEnvironment.getApplication(), SoloActivity.class).putExtra("mDontSignIn", true);
  }

  /**
   * Advanced: fewer axes and a bigger first axis update the totals; a fixed seed typed after the warning
   * reaches PlayActivity as known; the screen comes back with the same axes and sizes.
   */
  @Test
  public void advancedFixedSeedAndRememberedSettings() {
    ActivityController<SoloActivity> controller = Robolectric.buildActivity(SoloActivity.class, signedOut()).setup();
    SoloAdvancedFragment adv = openAdvanced(controller.get());
    // The Advanced defaults are four axes sized 3, 2, 2, 2, so 3*2*2*2 = 24.
    assertEquals("24", adv.sizeTotal.getText().toString());
    // Dropping the fourth axis and raising the first gives sizes 4, 2, 2: total 16.
    adv.numDims.decButton.performClick();
    adv.sizeDims[0].incButton.performClick();
    idle();
    assertEquals(View.GONE, adv.sizeDims[3].getVisibility());
    assertEquals("16", adv.sizeTotal.getText().toString());
    assertEquals("4.0", adv.sizeEquivText.getText().toString());
    assertEquals("16", adv.difficultyText.getText().toString());

    // While the seed warning is up the random box still reads checked; only confirming the warning
    // unchecks it and shows the seed field.
    adv.seedRandom.performClick();
    idle();
    assertTrue(adv.seedRandom.isChecked());
    DialogFragment warning = (DialogFragment) controller.get().getFragmentManager().findFragmentByTag("seed");
    ((AlertDialog) warning.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(adv.seedRandom.isChecked());
    assertEquals(View.VISIBLE, adv.seedLayout.getVisibility());
    String before = adv.seedInput.getText().toString();
    // The seed button replaces the field's text with a new value before the test types its own.
    controller.get().findViewById(R.id.seedButton).performClick();
    assertNotEquals(before, adv.seedInput.getText().toString());
    adv.seedInput.setText("4321");
    adv.startButton.performClick();
    Intent play = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
    // A typed seed reaches PlayActivity as a long with known true.
    assertEquals(4321L, play.getLongExtra(X + "seed", 0));
    assertTrue(play.getBooleanExtra(X + "known", false));
    assertArrayEquals(new int[] {4, 2, 2}, play.getIntArrayExtra(X + "size"));
    assertEquals(2, play.getIntExtra(X + "camCount", 0));
    assertTrue(play.getBooleanExtra("mDontSignIn", false));

    controller.pause().stop().destroy();
    // A new SoloActivity, built without the sign-in extra, must restore the three axes and first
    // size 4 from the earlier run.
    SoloAdvancedFragment again = openAdvanced(Robolectric.buildActivity(SoloActivity.class).setup().get());
    assertEquals(3, again.numDims.getValue());
    assertEquals(4, again.sizeDims[0].getValue());
    assertEquals(View.GONE, again.sizeDims[3].getVisibility());
    assertEquals("16", again.sizeTotal.getText().toString());
  }

  /**
   * Without the "mazes" extra: large falls back to medium, the paid camera count falls back to 2, and on
   * Advanced a fifth axis or a total over 54 cells (3,3,3,3 = 81) is refused, each with its nag.
   */
  @Test
  public void purchaseLimitsWithoutExtras() {
    SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
    // Without the extra, Large is refused and the selection returns to Medium once the nag is
    // dismissed.
    click(solo, R.id.stdSizeLarge);
    laterOnNag(solo, MazesNagDialogFragment.class);
    assertTrue(((RadioButton) solo.findViewById(R.id.stdSizeMedium)).isChecked());
    RadioGroup cams = (RadioGroup) solo.findViewById(R.id.camCountButtons);
    // The second camera button is refused and the group's checked button is radio2 again.
    cams.getChildAt(1).performClick();
    idle();
    laterOnNag(solo, CamerasNagDialog.class);
    assertEquals(R.id.radio2, cams.getCheckedRadioButtonId());

    SoloAdvancedFragment adv = openAdvanced(solo);
    // A fifth axis is refused: the count stays 4 and the fifth size control stays hidden.
    adv.numDims.incButton.performClick();
    laterOnNag(solo, MazesNagDialogFragment.class);
    assertEquals(4, adv.numDims.getValue());
    assertEquals(View.GONE, adv.sizeDims[4].getVisibility());
    // Raising axes 1 to 3 from 2 gives 36 then 54; the third raise to 3*3*3*3 = 81 is over 54, so
    // only that one is refused.
    for (int i = 1; i < 4; i++)
      adv.sizeDims[i].incButton.performClick();
    laterOnNag(solo, MazesNagDialogFragment.class);
    assertEquals(2, adv.sizeDims[3].getValue());
    assertEquals("54", adv.sizeTotal.getText().toString());
    // A fourth axis whose hidden size would take 27 cells to 81 is refused too: back to 3 axes.
    adv.sizeDims[2].decButton.performClick();
    adv.sizeDims[3].incButton.performClick();
    adv.numDims.decButton.performClick();
    adv.sizeDims[2].incButton.performClick();
    adv.numDims.incButton.performClick();
    laterOnNag(solo, MazesNagDialogFragment.class);
    assertEquals(3, adv.numDims.getValue());
    assertEquals(View.GONE, adv.sizeDims[3].getVisibility());
    assertEquals("27", adv.sizeTotal.getText().toString());
    adv.startButton.performClick();
    Intent play = shadowOf(solo).getNextStartedActivity();
    assertArrayEquals(new int[] {3, 3, 3}, play.getIntArrayExtra(X + "size"));
  }

  /**
   * With the extra, 5 axes and 81 cells are allowed and a total over Maze's cell limit turns red and
   * disables Start. Those settings come back in a run where the extra is not (yet) known: changing a size
   * then must not bounce, lowering is allowed and raising is still refused.
   */
  @Test
  public void settingsSavedWithTheExtraComeBackWithoutIt() {
    // Marks the "mazes" extra as owned for this run.
    MazeRenderer.getInstance().applyPreference("mazes");
    Maze.getInstance().setMaxCells(100); // as HomeActivity sets it from the device's memory
    ActivityController<SoloActivity> controller = Robolectric.buildActivity(SoloActivity.class).setup();
    SoloAdvancedFragment adv = openAdvanced(controller.get());
    // Starting from the defaults, five axes are 3,2,2,2,2 = 48; three raises of axis 1 give
    // 3*5*2*2*2 = 120, over the 100 limit.
    adv.numDims.incButton.performClick();
    assertEquals(5, adv.numDims.getValue());
    assertEquals(View.VISIBLE, adv.sizeDims[4].getVisibility());
    adv.sizeDims[1].incButton.performClick();
    adv.sizeDims[1].incButton.performClick();
    adv.sizeDims[1].incButton.performClick();
    assertEquals("120", adv.sizeTotal.getText().toString());
    assertFalse(adv.startButton.isEnabled());
    assertEquals(Color.RED, adv.sizeTotal.getCurrentTextColor());
    // Lowering to 3*4*2*2*2 = 96 fits the limit, so Start is enabled again and the total loses its
    // red.
    adv.sizeDims[1].decButton.performClick();
    assertEquals("96", adv.sizeTotal.getText().toString());
    assertTrue(adv.startButton.isEnabled());
    assertNotEquals(Color.RED, adv.sizeTotal.getCurrentTextColor());
    // Four axes 3,4,2,2 are 48, then 3,3,2,2 are 36, 3,3,3,2 are 54 and 3,3,3,3 are 81.
    adv.numDims.decButton.performClick();
    adv.sizeDims[1].decButton.performClick();
    adv.sizeDims[2].incButton.performClick();
    adv.sizeDims[3].incButton.performClick();
    assertEquals("81", adv.sizeTotal.getText().toString());
    controller.pause().stop().destroy();

    // A new process restored straight into Solo: Home's store query has not marked the extra.
    Launcher.noExtras();
    SoloActivity solo = Robolectric.buildActivity(SoloActivity.class).setup().get();
    adv = openAdvanced(solo);
    // The saved 81 is shown although over 54 without the extra, and restoring it raises no nag.
    assertEquals("81", adv.sizeTotal.getText().toString());
    // Raising to 4*3*3*3 = 108 is refused; lowering axis 3 to 3*3*3*2 = 54 is accepted.
    adv.sizeDims[0].incButton.performClick();
    laterOnNag(solo, MazesNagDialogFragment.class);
    assertEquals(3, adv.sizeDims[0].getValue());
    adv.sizeDims[3].decButton.performClick();
    assertEquals("54", adv.sizeTotal.getText().toString());
  }

  /**
   * The nag is tagged "purchase" whatever its class; the negative button is the "later" choice,
   * after which the fragment must be gone.
   */
  static void laterOnNag(SoloActivity solo, Class<?> nag) {
    idle();
    DialogFragment shown = (DialogFragment) solo.getFragmentManager().findFragmentByTag("purchase");
    assertTrue(nag.isInstance(shown));
    ((AlertDialog) shown.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertNull(solo.getFragmentManager().findFragmentByTag("purchase"));
  }

  static SoloAdvancedFragment openAdvanced(SoloActivity solo) {
    idle();
    // Robolectric's TabHost shadow draws no tab indicators; a tap on one calls setCurrentTab.
    ((TabHost) solo.findViewById(android.R.id.tabhost)).setCurrentTab(1);
    idle();
    // The Advanced tab at index 1 is added under the tag "tab1".
    return (SoloAdvancedFragment) solo.getFragmentManager().findFragmentByTag("tab1");
  }

  static void click(SoloActivity solo, int id) {
    solo.findViewById(id).performClick();
    idle();
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
