/*
 * Plays mazes to their end through GameHost. start() waits out the design, solution() finds a
 * shortest route by breadth-first search over the static Maze and MazeRenderer state, and step()
 * drives each move through the current mode rather than through taps. The tests then read the
 * result dialog's views for moves, efficiency, score, personal-best marks and save state. They
 * also check the give-up dialog, the ad counter that decides when the interstitial shows, and the
 * camera settings dialog opened by a long press. Game state is static, so a test destroys its
 * activity before it starts another.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finish a maze (closing animation, result dialog, records), give up, camera settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayFinishTest extends GameHost {
  /** starts PlayActivity as Solo does, plays the GL thread's part and lets the design finish */
  void start(Intent intent) {
    // Five frames run the generator and the slice builders and let their results post, so the
    // designing dialog must be gone after them.
    startPlay(intent);
    frames(5);
    assertNull(dialog("designing"));
  }

  /** the steps of a shortest way from the ship to the exit */
  static List<Axis> solution() {
    Maze maze = Maze.getInstance();
    // from maps each visited position to the step that reached it, as {dim, 1 for up or 0 for
    // down}, with null for the start. Keys are Arrays.toString strings because int[] uses identity
    // equality.
    Map<String, int[]> from = new HashMap<>();
    ArrayDeque<int[]> queue = new ArrayDeque<>();
    queue.add(MazeRenderer.nomPosition.clone());
    from.put(Arrays.toString(MazeRenderer.nomPosition), null);
    while (!queue.isEmpty()) {
      int[] pos = queue.remove();
      for (int d = 0; d < pos.length; d++)
        for (boolean up : new boolean[] {true, false}) {
          // The outer faces are walled except at the exit, so a move never leaves the grid except
          // through the exit.
          if (maze.hasWall(pos, new Axis(d, up)))
            continue;
          int[] next = pos.clone();
          next[d] += up ? 1 : -1;
          if (from.containsKey(Arrays.toString(next)))
            continue;
          from.put(Arrays.toString(next), new int[] {d, up ? 1 : 0});
          // The search is breadth-first, so the first time it reaches the exit the route is a
          // shortest one. The exit position lies just outside the grid.
          if (maze.isExit(next)) {
            List<Axis> steps = new ArrayList<>();
            // Walks back by undoing each stored step, for example from {0, 1} at x = 3 back to x =
            // 2. Each step is put at the front, so the list runs from the ship. The walk stops at
            // the start, whose entry is null.
            for (int[] p = next, s; (s = from.get(Arrays.toString(p))) != null; ) {
              steps.add(0, new Axis(s[0], s[1] == 1));
              p = p.clone();
              p[s[0]] -= s[1] == 1 ? 1 : -1;
            }
            return steps;
          }
          queue.add(next);
        }
    }
    // Reached only when every reachable cell has been visited without finding the exit.
    throw new AssertionError("no way out");
  }

  /** moves the ship one cell along axis, as a tap on a camera does */
  void step(Axis axis) {
    // Moves through the mode directly, so no screen position has to be worked out for the axis.
    // The 15 frames (1.5 s of looper time) let the move end before the next one starts.
    MazeRenderer.mode.startMove(axis, true, false);
    frames(15);
  }

  /** walks out of the exit (after a detour there and back when asked); the closing animation runs */
  void walkOut(boolean detour) {
    List<Axis> steps = solution();
    // The detour is one step along the first move and one step back. It costs two extra moves and
    // returns to the starting cell, so the route after it is unchanged.
    if (detour) {
      step(steps.get(0));
      step(new Axis(steps.get(0).dim, !steps.get(0).pos));
    }
    for (Axis a : steps)
      step(a);
    // After the last step the ship is out, the mode has changed to demoState, and applause was the
    // last sound started.
    assertTrue(MazeRenderer.exited);
    assertEquals(MazeRenderer.demoState, MazeRenderer.mode);
    assertEquals(R.raw.applause, play.startSound.currentResId);
    // the closing animation runs some five seconds before the result; the game's save waits for the next frame
    for (int i = 0; i < 80 && dialog("complete") == null; i++)
      frames(1);
  }

  static String text(View root, int id) {
    // The cast fails if the id is not a TextView in the dialog's layout.
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static boolean shown(View root, int id) {
    // Only VISIBLE counts; INVISIBLE and GONE both give false.
    return root.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /**
   * A 3x3 maze walked out of its exit plays the closing animation, then the result dialog shows the moves, the
   * efficiency and score from the formula and, on a first game, every personal-best mark; Close is enabled once
   * the game is saved, and leaves. The same maze with a detour shows no new best.
   */
  @Test
  public void finishShowsResultAndCloseLeaves() {
    // A new SaveManager records no games, so every personal-best mark must show.
    MazeRenderer.getInstance().saveManager = new SaveManager(MazeRenderer.getInstance()); // no game played yet
    start(intent(5, false, 3, 3));
    // The route includes the move out of the exit, which is why it is one longer than the maze's
    // step count checked below.
    int optimal = solution().size();
    walkOut(false);
    TimedRound round = MazeRenderer.demoState;
    assertFalse(round.running); // the markers reached the far side and broke the wall
    for (Marker m : round.markers)
      assertTrue(m.reached);

    MazeCompleteDialog result = (MazeCompleteDialog) dialog("complete");
    assertNotNull(result);
    View v = result.getDialog().findViewById(R.id.mazeCompleteBtn).getRootView();
    Maze maze = Maze.getInstance();
    assertEquals(optimal, maze.getStepCount() + 1);
    assertEquals("Moves: " + optimal, text(v, R.id.movesText));
    assertEquals("Efficiency: 100.0%", text(v, R.id.efficiencyText));
    // An optimal walk gives 100%, so the score is the full 9 points of a 3x3 maze.
    assertEquals("Score: 9", text(v, R.id.scoreText)); // 100% of 9 cells
    assertEquals("Dimensions: 2", text(v, R.id.dimsText));
    assertEquals("Size: 9", text(v, R.id.sizeText));
    for (int id : new int[] {R.id.dimsLayout, R.id.sizeLayout, R.id.efficiencyPBText, R.id.scorePBText})
      assertTrue(shown(v, id));
    assertFalse(shown(v, R.id.noStatsText));

    Button close = v.findViewById(R.id.mazeCompleteBtn);
    // Close stays disabled until the game is saved. Saving happens on the next frame, and that
    // frame also raises games played to 1.
    assertFalse(close.isEnabled());
    frames(1);
    assertTrue(close.isEnabled());
    assertEquals(1, MazeRenderer.getInstance().getSaveManager().getGamesPlayed());
    close.performClick();
    idle(0);
    assertTrue(play.isFinishing());
    // Destroyed before the second run, so the replay starts from a new activity on the same static
    // maze.
    playController.pause().stop().destroy();

    start(intent(5, false, 3, 3));
    walkOut(true);
    v = dialog("complete").getDialog().findViewById(R.id.mazeCompleteBtn).getRootView();
    assertEquals("Moves: " + (optimal + 2), text(v, R.id.movesText));
    // efficiency falls from 100% at the shortest walk to 0 at four moves a cell
    float eff = 100f * (1 - 2f / (4 * 9 - optimal));
    assertEquals(String.format("Efficiency: %.1f%%", eff), text(v, R.id.efficiencyText));
    assertEquals("Score: " + (int) (eff * 9 / 100 + 0.5f), text(v, R.id.scoreText));
    // No mark shows because the first game's records are better.
    for (int id : new int[] {R.id.dimsLayout, R.id.sizeLayout, R.id.efficiencyPBText, R.id.scorePBText})
      assertFalse(shown(v, id));
    frames(1);
    assertEquals(2, MazeRenderer.getInstance().getSaveManager().getGamesPlayed());
    play.onBackPressed(); // Back on the result dialog closes it as Close does
    idle(0);
    assertTrue(play.isFinishing());
    playController.pause().stop().destroy();
  }

  /** Back during play asks "Abandon this maze?": No stays, Yes leaves; a tutorial asks about the tutorial. */
  @Test
  public void backAsksToGiveUp() {
    start(intent(5, false, 3, 3));
    play.onBackPressed();
    idle(0);
    // No dismisses the dialog and its fragment but keeps the activity open.
    AlertDialog d = (AlertDialog) dialog("give_up").getDialog();
    assertEquals("Abandon this maze?", shadowOf(d).getMessage().toString());
    d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertFalse(play.isFinishing());
    assertNull(dialog("give_up"));

    play.onBackPressed();
    idle(0);
    ((AlertDialog) dialog("give_up").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
    assertTrue(play.isFinishing());
    playController.pause().stop().destroy();

    TutorialData t = TutorialData.getInstance();
    // The tutorial's own seed, dimensions and camera count replace Solo's values, and the tutorial
    // extra changes the question asked.
    Intent tutorial = intent(t.getId(0), true, t.getDimensions(0));
    tutorial.putExtra("net.lanbetix.hypermaze.camCount", t.getCameraCount(0));
    tutorial.putExtra("net.lanbetix.hypermaze.tutorial", 0);
    start(tutorial);
    play.onBackPressed();
    idle(0);
    assertEquals("Abandon this tutorial?", shadowOf((AlertDialog) dialog("give_up").getDialog()).getMessage().toString());
  }

  /** With ads on, every fifth exit (ad_count 4 -> 0) goes through the interstitial; the others leave at once. */
  @Test
  public void interstitialOnEveryFifthExit() {
    // The counter starts at 3. The first exit raises it to 4 and leaves without the ad, and the
    // second exit shows the ad and resets the counter to 0.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("ad_count", 3).commit();
    Intent intent = intent(5, false, 3, 3);
    intent.putExtra("net.lanbetix.hypermaze.ads", true);
    start(intent);
    assertTrue(play.interstitialAd.isLoaded());
    // Calls the give-up handler directly, without the dialog, which is why the argument can be
    // null.
    play.onGiveUp(null);
    assertTrue(play.isFinishing());
    assertTrue(play.interstitialAd.isLoaded()); // not shown
    assertEquals(4, PreferenceManager.getDefaultSharedPreferences(play).getInt("ad_count", -1));
    playController.pause().stop().destroy();

    // The same intent is used again; the counter carries over because it lives in the default
    // shared preferences.
    start(intent);
    play.onGiveUp(null);
    // The ad no longer being loaded is the sign that it was shown.
    assertFalse(play.interstitialAd.isLoaded()); // shown; its close leaves
    assertTrue(play.isFinishing());
    assertEquals(0, PreferenceManager.getDefaultSharedPreferences(play).getInt("ad_count", -1));
  }

  /**
   * A known seed's result shows "no stats", records nothing and may close at once. The score is the efficiency's
   * share of the full score (cells, times dims - 2 above 3-D), with the efficiency taken as at least 0.1%.
   */
  @Test
  public void knownSeedAndScoreRules() {
    // 5x5x5x5 has 625 cells, and four dimensions double the full score to 1250. At 2500 moves the
    // efficiency shows 0.0%. The score, however, uses 0.1%: 1250 * 0.001 = 1.25, and (int) (1.25 +
    // 0.5) = 1.
    start(intent(9, true, 5, 5, 5, 5));
    Maze maze = Maze.getInstance();
    int games = MazeRenderer.getInstance().getSaveManager().getGamesPlayed();
    String[] expected = {"Efficiency: 100.0% Score: 1250", "Efficiency: 0.0% Score: 1"};
    int[] moves = {maze.getStepCount() + 1, 4 * 625};
    for (int i = 0; i < 2; i++) {
      MazeRenderer.moveCount = moves[i] - 1; // the move out of the exit is counted by the dialog
      // Shows the result directly, without walking out, so both move counts can be checked on one
      // maze.
      MazeRenderer.demoState.showResult();
      idle(0);
      View v = MazeRenderer.demoState.result.getDialog().findViewById(R.id.mazeCompleteBtn).getRootView();
      assertEquals(expected[i], text(v, R.id.efficiencyText) + " " + text(v, R.id.scoreText));
      assertTrue(shown(v, R.id.noStatsText));
      // With a known seed nothing is saved, so Close is enabled at once.
      assertTrue(v.findViewById(R.id.mazeCompleteBtn).isEnabled());
      MazeRenderer.demoState.result.dismiss();
    }
    frames(1);
    // The frame that saves a normal game leaves the count unchanged for a known seed.
    assertEquals(games, MazeRenderer.getInstance().getSaveManager().getGamesPlayed());
  }

  String labels(MazeCamera c) {
    return c.gate.primaryText.getText() + " " + c.gate.secondaryText.getText();
  }

  /**
   * A long press on a 4-D maze's camera opens its settings: the axis button gives that camera the undisplayed
   * axis (its labels change), the HUD box switches the ship-based HUD, and the gesture toggles set the mode.
   */
  @Test
  public void longPressOpensCameraSettings() {
    // Set before the start, so the settings checkbox opens checked.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("pref_hud_ship_based", true).commit();
    start(intent(3, false, 3, 3, 3, 3));
    MazeCamera cam = MazeRenderer.cells[0][0];
    String before = labels(cam);
    AlertDialog d = longPress(cam);
    LinearLayout list = d.findViewById(R.id.nonDisplayedDimList);
    assertEquals(2, list.getChildCount()); // the prompt and one button: a 3-D camera in 4-D hides one axis
    ((Button) list.getChildAt(1)).performClick();
    frames(10);
    assertNull(dialog("select_dim"));
    assertNotEquals(before, labels(cam));

    d = longPress(cam);
    CheckBox ship = d.findViewById(R.id.hudShipBased);
    assertTrue(ship.isChecked());
    // Unchecking turns the static flag off and writes the preference, and the labels change to
    // maze-based ones.
    ship.performClick();
    idle(0);
    assertFalse(MazeRenderer.getHudShipBased());
    assertFalse(PreferenceManager.getDefaultSharedPreferences(play).getBoolean("pref_hud_ship_based", true));
    assertTrue(labels(cam).contains(":")); // maze-based labels give the ship's position

    d = longPress(cam);
    // "Once" sets gesture mode 1, and after one drag the mode drops back to 0.
    d.findViewById(R.id.gestureOnceButton).performClick();
    idle(0);
    assertEquals(1, MazeRenderer.mode.gestureMode);
    // "Once": the next drag swivels this camera alone, and the ship keeps its heading
    MazeCamera last = MazeRenderer.cells[MazeRenderer.rows - 1][MazeRenderer.cols - 1];
    String mine = labels(cam), other = labels(last), heading = MazeRenderer.positionState.toString();
    drag(0, cam.viewW / 4);
    assertEquals(1, MazeRenderer.turnCount);
    assertEquals(0, MazeRenderer.mode.gestureMode);
    assertEquals(heading, MazeRenderer.positionState.toString());
    assertNotEquals(mine, labels(cam));
    assertEquals(other, labels(last));

    d = longPress(cam);
    d.findViewById(R.id.gestureMultiButton).performClick();
    idle(0);
    assertEquals(2, MazeRenderer.mode.gestureMode);
  }
}
