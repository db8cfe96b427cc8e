/*
 * Exercises play from the design to movement through GameHost. start() launches a known-seed maze,
 * design() lets the generator and the slice builders finish within five frames, and taps and drags
 * are checked against the InfoPanel text, the move counter, the sounds and the camera labels.
 * Other tests call Maze, MazeGeneratorTask, Orientation, Orientation2 and MotionCurve directly.
 * generate() runs the generator synchronously on the shared Maze instance, and breadth-first
 * searches check that the maze is connected and that its walls agree on both sides. State in
 * MazeRenderer and Maze is static, so tests destroy the activity before the next start, or clear
 * the statics to act as a new process.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Play a maze (design, cameras, moves and turns), and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PlayMazeTest extends GameHost {
  /** starts PlayActivity as Solo does, and plays the GL thread's part up to the grid layout */
  void start(long seed, int... size) {
    startPlay(intent(seed, true, size));
    // Runs only what the main looper has due; the design's background work is still queued, so the
    // designing dialog stays up.
    idle(0);
  }

  String hud() {
    // All cameras' labels, row by row, in one string, so any change to any label shows as a
    // difference.
    StringBuilder s = new StringBuilder();
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        s.append(c.gate.primaryText.getText()).append(' ').append(c.gate.secondaryText.getText()).append(' ');
    return s.toString();
  }

  /** the design closes its dialog and every camera shows its slice */
  void design() {
    assertNotNull(dialog("designing"));
    frames(5);
    assertNull(dialog("designing"));
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        assertTrue(c.gate.isActive());
  }

  /** A 2-D and a 3-D maze are designed and shown; a centre tap moves unless a wall stands; each drag turns a further quarter, one back undoes it. */
  @Test
  public void tapMovesAndDragTurns() {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putBoolean("pref_hud_ship_based", false).commit();
    // A 2-D maze is built and destroyed first. The 4x3x3 maze after it is the one that is played.
    start(42, 3, 3);
    design();
    playController.pause().stop().destroy();

    start(42, 4, 3, 3);
    design();
    TextView moves = play.findViewById(R.id.moves);
    assertEquals("0", moves.getText().toString());
    // The ship starts at (0,2,0) with the identity heading and no moves.
    assertEquals("Pos 0,2,0   Hdg +x,+y,+z   Vis 1   Mov 0", InfoPanel.text.getText().toString());
    MazeCamera cam = MazeRenderer.cells[0][0];
    int x = cam.viewX + cam.viewW / 2, y = cam.viewTop + cam.viewH / 2;
    String labels = hud();
    // a pixel past the grid's last column or row is on no camera
    MazeRenderer grid = MazeRenderer.getInstance();
    // cellX(cols) is the x just past the last column and cellOffset(rows) the y just past the last
    // row, so one pixel further lies on no camera.
    assertNull(grid.cellAt(grid.cellX(MazeRenderer.cols) + 1, y));
    assertNull(grid.cellAt(x, grid.cellOffset(MazeRenderer.rows) + 1));

    // A tap on the first camera's centre moves one cell along +x, from (0,2,0) to (1,2,0), with
    // the whoosh sound.
    tap(x, y);
    assertEquals("1", moves.getText().toString());
    assertEquals("Pos 1,2,0   Hdg +x,+y,+z   Vis 1   Mov 1", InfoPanel.text.getText().toString());
    assertEquals(R.raw.whoosh, play.boingSound.currentResId);
    assertNotEquals(labels, hud());

    // a wall stands ahead now: the tap is refused with the boing
    assertTrue(Maze.getInstance().hasWall(MazeRenderer.nomPosition, new Axis(0, true)));
    tap(x, y);
    assertEquals("1", moves.getText().toString());
    assertEquals("[1, 2, 0]", Arrays.toString(MazeRenderer.nomPosition));
    assertEquals(R.raw.boing, play.boingSound.currentResId);

    labels = hud();
    // A quarter of the camera's width to the right turns a quarter. The heading goes from +x,+y,+z
    // to +y,-x,+z, turnCount becomes 1 and the move count stays at 1.
    drag(0, cam.viewW / 4);
    assertEquals(1, MazeRenderer.turnCount);
    assertEquals("Pos 1,2,0   Hdg +y,-x,+z   Vis 1   Mov 1", InfoPanel.text.getText().toString());
    assertNotEquals(labels, hud());
    assertEquals("1", moves.getText().toString());

    // the same drag turns on, a drag the other way goes back
    drag(0, cam.viewW / 4);
    // A second drag the same way adds another quarter, making a half turn from the start.
    assertEquals("Pos 1,2,0   Hdg -x,-y,+z   Vis 1   Mov 1", InfoPanel.text.getText().toString());
    drag(0, -cam.viewW / 4);
    assertEquals("Pos 1,2,0   Hdg +y,-x,+z   Vis 1   Mov 1", InfoPanel.text.getText().toString());
  }

  static String views() {
    // Each camera's playerOrient in grid order; the string is compared before and after
    // recreation.
    StringBuilder s = new StringBuilder();
    for (MazeCamera[] row : MazeRenderer.cells)
      for (MazeCamera c : row)
        s.append(c.playerOrient).append(' ');
    return s.toString();
  }

  /** Recreated from its saved state in a new process, the game keeps the place, the heading and each camera's view. */
  @Test
  public void recreatedGameKeepsItsPlace() {
    start(42, 4, 3, 3);
    design();
    MazeCamera cam = MazeRenderer.cells[0][0];
    tap(cam.viewX + cam.viewW / 2, cam.viewTop + cam.viewH / 2);
    drag(0, cam.viewW / 4);
    String info = InfoPanel.text.getText().toString();
    String views = views();
    Bundle saved = new Bundle();
    // The state is saved into the bundle before destroy, the way the system keeps it for a killed
    // process.
    playController.saveInstanceState(saved).pause().stop().destroy();
    // With these statics cleared, the restored place can come only from the bundle and not from
    // values left over from the old activity.
    MazeRenderer.positionState = null; // the statics of a new process
    MazeRenderer.nomPosition = null;

    // Built again with the same intent and the saved bundle; surface() is needed again because the
    // view and its renderer are new.
    playController = Robolectric.buildActivity(PlayActivity.class, play.getIntent()).setup(saved);
    surface();
    frames(5);
    assertEquals(info, InfoPanel.text.getText().toString());
    assertEquals(views, views());
  }

  /** A slow single-phase glide longer than the time limit still moves steadily on to its target. */
  @Test
  public void motionCurveReachesTarget() {
    MotionCurve curve = new MotionCurve(null);
    curve.configure(0, 0, 2, .01); // from 0 to 2 at .01 a frame: 400 frames, over the limit of 270
    double last = 0;
    // Checks each frame up to endTime: the value must never fall and never pass 2, and it must end
    // within .01 of 2.
    for (long t = 0; t < curve.endTime; t++) {
      double value = curve.valueAt(t);
      assertTrue(t + ": " + value, value >= last && value <= 2);
      last = value;
    }
    assertEquals(2, last, .01);
  }

  /** The no-image text is sized from its own string: it spans half the panel's width. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void noImageTextFitsPanel() {
    start(42, 3, 3);
    design();
    // The panel is 600 wide, so its text should measure about 300 pixels, give or take 15. This is
    // measured with native graphics.
    NoImagePanel panel = new NoImagePanel(MazeRenderer.cells[0][0], 0, 0, 600, 400);
    String text = play.getString(R.string.no_image);
    Rect bounds = new Rect();
    panel.noImageText.getPaint().getTextBounds(text, 0, text.length(), bounds);
    assertEquals(300, bounds.width(), 15);
  }

  /** A tap while another camera's slice still builds waits for it instead of failing. */
  @Test
  public void tapWaitsForLoadingCameras() {
    start(42, 3, 3, 3, 3);
    // runAll runs the generator, and idle(0) posts its result, which queues one slice build per
    // camera.
    background.runAll();
    idle(0);
    // runNext runs only the first queued build, so the camera below still has no frame.
    background.runNext(); // the first camera's slice is built, the second's is not
    idle(0);
    assertTrue(MazeRenderer.cells[0][0].gate.isActive());
    assertNull(MazeRenderer.cells[1][0].visibleSlice.frame);
    MazeCamera cam = MazeRenderer.cells[0][0];
    int x = cam.viewX + cam.viewW / 2, y = cam.viewTop + cam.viewH / 2;
    // The first tap makes no move. Its frames run the remaining builds, however, so the second tap
    // moves.
    tap(x, y);
    assertEquals(0, MazeRenderer.moveCount);
    tap(x, y);
    assertEquals(1, MazeRenderer.moveCount);
  }

  /** Back while designing leaves; a design that fails shows its dialog, whose OK leaves. */
  @Test
  public void cancelledOrFailedDesignLeaves() {
    start(7, 3, 3);
    assertNotNull(dialog("designing"));
    // Back during the design finishes the activity at once.
    play.onBackPressed();
    assertTrue(play.isFinishing());
    playController.pause().stop().destroy();
    // Runs the destroyed activity's queued design and one frame now, so that work does not run
    // during the next start.
    frames(1);

    start(7, 3, 1); // no path can turn in a one-cell-wide maze: the generator gives up (-1)
    frames(1);
    assertNull(dialog("designing"));
    assertEquals(-1, play.mode);
    DialogFragment fail = dialog("design_fail");
    assertNotNull(fail);
    assertFalse(play.isFinishing());
    ((AlertDialog) fail.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    idle(0);
    assertTrue(play.isFinishing());
  }

  static Maze generate(long seed, int... size) {
    // The Maze instance is shared, so each call replaces the previous maze.
    Maze maze = Maze.getInstance();
    maze.init(size, seed, RuntimeEnvironment.getApplication());
    // Runs the generator on the test thread, bypassing the executor; 1 is the result for a
    // completed design.
    assertEquals(1, (int) new MazeGeneratorTask(maze).doInBackground(seed));
    return maze;
  }

  /** every wall of the maze, as a string */
  static String walls(Maze maze) {
    // The start position followed by each cell's walls in flat order, so two mazes are equal
    // exactly when their strings are.
    StringBuilder s = new StringBuilder(Arrays.toString(maze.start));
    for (int i = 0; i < maze.graph.size(); i++)
      s.append(Arrays.toString(((Cell) maze.graph.getFlat(i)).walls));
    return s.toString();
  }

  /** The same seed and size give the same maze, another seed another; every cell and the exit can be reached. */
  @Test
  public void generatorIsRepeatableAndConnected() {
    for (int[] size : new int[][] {{3, 3}, {4, 3, 3}, {3, 3, 2, 2}, {5, 5, 5}}) {
      String first = walls(generate(11, size));
      assertEquals(first, walls(generate(11, size)));
      assertNotEquals(first, walls(generate(12, size)));
      Maze maze = Maze.getInstance();
      Set<String> seen = new HashSet<>();
      ArrayDeque<int[]> queue = new ArrayDeque<>();
      // The exit lies outside the grid, so reaching it sets the flag but it is never queued.
      queue.add(maze.start);
      seen.add(Arrays.toString(maze.start));
      boolean exit = false;
      while (!queue.isEmpty()) {
        int[] pos = queue.remove();
        for (int d = 0; d < size.length; d++)
          for (boolean up : new boolean[] {true, false}) {
            if (maze.hasWall(pos, new Axis(d, up)))
              continue;
            int[] next = pos.clone();
            next[d] += up ? 1 : -1;
            if (maze.isExit(next))
              exit = true;
            else if (seen.add(Arrays.toString(next)))
              queue.add(next);
          }
      }
      // Every cell of the maze must be reached from the start.
      assertEquals(Arrays.toString(size), maze.graph.size(), seen.size());
      assertTrue(Arrays.toString(size), exit);
    }
  }

  /** hasWall is true where a wall blocks: all around the outside except the exit face; both sides of a wall agree. */
  @Test
  public void hasWallAtEdges() {
    Maze maze = generate(3, 4, 3, 3);
    // The exit lies one past the last x (exit[0] == 4), so the cell in front of it has x = 3.
    int[] exitCell = maze.exit.clone();
    exitCell[0]--;
    assertEquals(4, maze.exit[0]);
    assertTrue(maze.isExit(maze.exit));
    for (int i = 0; i < maze.graph.size(); i++) {
      // For 4x3x3 the flat index runs with x fastest: i = 17 gives (1, 1, 1), since 17 % 4 = 1, 17
      // / 4 % 3 = 1 and 17 / 12 = 1.
      int[] pos = {i % 4, i / 4 % 3, i / 12};
      for (int d = 0; d < 3; d++) {
        if (pos[d] == 0)
          assertTrue(maze.hasWall(pos, new Axis(d, false)));
        if (pos[d] == maze.sizes[d] - 1)
          assertEquals(d == 0 && Arrays.equals(pos, exitCell), !maze.hasWall(pos, new Axis(d, true)));
        else {
          int[] next = pos.clone();
          next[d]++;
          // For an inner face, both cells must agree on the wall between them.
          assertEquals(maze.hasWall(pos, new Axis(d, true)), maze.hasWall(next, new Axis(d, false)));
        }
      }
    }
  }

  /** Quarter and half turns of the ship, in its own frame and in another, and the slices they give. */
  @Test
  public void orientationMoves() {
    Orientation o = new Orientation(3);
    // A +1 quarter turn in the plane of axes 0 and 1 gives (+y,-x,+z), and the -1 turn undoes it.
    // Four quarter turns in the 1-2 plane return to the start, and a move of 2 is a half turn.
    o.applyMove(0, 1, 1);
    assertEquals("(+y,-x,+z)", o.toString());
    o.applyMove(0, 1, -1);
    assertEquals("(+x,+y,+z)", o.toString());
    for (int i = 0; i < 4; i++)
      o.applyMove(1, 2, 1);
    assertEquals("(+x,+y,+z)", o.toString());
    o.applyMove(0, 1, 2);
    assertEquals("(-x,-y,+z)", o.toString());

    // a move given in a frame whose axis is negative turns the other way
    Orientation turned = new Orientation(3), frame = new Orientation(3);
    // With x and y negated, a +1 move in the 0-2 plane of this frame must equal a -1 move in the
    // identity frame.
    frame.axes[0].pos = false;
    frame.axes[1].pos = false;
    turned.applyMoveIn(0, 2, 1, frame);
    o = new Orientation(3);
    o.applyMove(0, 2, -1);
    assertEquals(o.toString(), turned.toString());

    // the camera's maze axes follow the ship's heading; equal slices are the same slice
    Orientation heading = new Orientation(3);
    heading.applyMove(0, 1, 1);
    // For a heading of (+y,-x,+z) the slice reads (-y,+x,+z).
    Orientation2 slice = new Orientation2(null, heading, frame);
    assertEquals("(-y,+x,+z)", slice.toString());
    // A copy must be equal and have the same hash, and the same heading under a different frame
    // gives a different slice.
    assertEquals(slice, slice.copy2());
    assertEquals(slice.hashCode(), slice.copy2().hashCode());
    assertNotEquals(slice, new Orientation2(null, heading, new Orientation(3)));
  }
}
