/*
 * Tests save data, records, achievements and the Statistics screen against a real SaveManager hung
 * on the MazeRenderer singleton. AsyncTasks run on one background thread set in freshInstall, and
 * settle alternates idling the main looper with waiting for that thread until both are quiet.
 * newProcess swaps in an empty SaveManager to act as a restart, so anything seen afterwards must
 * come from savegame.json or the cloud snapshot in Games.store. Adding a Google account to the
 * shadow AccountManager lets the activity's GoogleApiClient connect, which enables the games
 * buttons and cloud sync. finishMaze generates a seeded maze and records it with the same score
 * formula as the result dialog.
 */
package net.lanbetix.hypermaze;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GameStore;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Save data (local file, tamper hash, cloud sync), records, achievements and the Statistics screen. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
  /**
   * One thread runs tasks in order, so waiting on an empty task submitted after them proves every
   * earlier task has finished.
   */
  static final ExecutorService background = Executors.newSingleThreadExecutor();
  Context context;

  @Before
  public void freshInstall() {
    context = RuntimeEnvironment.getApplication();
    Launcher.registerStore(context);
    // AsyncTask work goes to this executor, where settle can wait for it.
    ShadowPausedAsyncTask.overrideExecutor(background);
    newProcess();
  }

  /** A new process: the singleton's save manager starts empty and reads the file on the next sync. */
  static SaveManager newProcess() {
    // Assigns the field and returns the same new manager, ready for chained calls.
    return MazeRenderer.getInstance().saveManager = new SaveManager(MazeRenderer.getInstance());
  }

  /** Lets the main looper and the AsyncTask thread run until both are quiet. */
  static void settle() throws Exception {
    // A task may post to the main looper, which may start another task; four rounds cover that
    // many hops, and the last idle runs what the final task posted.
    for (int i = 0; i < 4; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      background.submit(() -> {}).get();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  StatisticsActivity openStatistics() throws Exception {
    StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
    settle();
    return stats;
  }

  static String text(StatisticsActivity stats, int id) {
    return ((TextView) stats.findViewById(id)).getText().toString();
  }

  /** Builds the maze from its seed and records it as the result dialog does; returns the score recorded. */
  static int finishMaze(StatisticsActivity host, GoogleApiClient client, int[] dims, int extraMoves) throws Exception {
    Maze maze = Maze.getInstance();
    // Seed 7 makes the maze, and so its step count and difficulty, the same on every run.
    maze.init(dims, 7L, host);
    // Generation runs on the test thread; the result 1 is asserted before the maze is used.
    assertEquals(1, (int) new MazeGeneratorTask(maze).doInBackground(7L));
    // Stepcount + 1 moves is the shortest walk, which the test expects to be 100% efficient;
    // extraMoves lowers it.
    int moves = maze.getStepCount() + 1 + extraMoves;
    float efficiency = maze.efficiencyFor(moves);
    // Score rounds efficiency times difficulty over 100, with efficiency floored at 0.1; e.g. 50%
    // at difficulty 81 gives 40.5 + 0.5, so 41.
    int score = (int) (Math.max(efficiency, 0.1f) * maze.getDifficulty() / 100f + 0.5f);
    MazeRenderer.getInstance().getSaveManager().recordGame(host, client, maze, efficiency, score);
    settle();
    return score;
  }

  @Test
  public void statisticsShowTwoFinishedMazesInANewProcess() throws Exception {
    StatisticsActivity stats = openStatistics();
    // A fresh save shows zeros, hides highest efficiency and, with no account, leaves achievements
    // disabled.
    assertEquals(View.VISIBLE, stats.findViewById(R.id.stats).getVisibility());
    assertEquals("Mazes completed: 0", text(stats, R.id.mazesText));
    assertEquals("Cumulative score: 0", text(stats, R.id.cumScoreText));
    assertEquals("Highest score: 0", text(stats, R.id.highestScoreText));
    assertEquals(View.GONE, stats.findViewById(R.id.highestEfficiencyText).getVisibility());
    assertFalse(stats.findViewById(R.id.achievementsBtn).isEnabled());

    // The first maze is 3 by 3, walked perfectly; the second has 5*5*2*2 = 100 cells and 40 extra
    // moves, so the records are 4 axes, 100 cells and 100%.
    int first = finishMaze(stats, stats.apiClient, new int[] {3, 3}, 0);
    int second = finishMaze(stats, stats.apiClient, new int[] {5, 5, 2, 2}, 40);
    // The restart empties the manager, so the figures below come from the saved file.
    newProcess();
    stats = openStatistics();
    assertEquals("Mazes completed: 2", text(stats, R.id.mazesText));
    assertEquals("Cumulative score: " + (first + second), text(stats, R.id.cumScoreText));
    assertEquals("Most dimensions: 4", text(stats, R.id.mostDimsText));
    assertEquals("Largest maze: 100", text(stats, R.id.largestMazeText));
    assertEquals(String.format("Highest efficiency: %.1f%%", 100f), text(stats, R.id.highestEfficiencyText));
    assertEquals(View.VISIBLE, stats.findViewById(R.id.highestEfficiencyText).getVisibility());
    assertEquals("Highest score: " + Math.max(first, second), text(stats, R.id.highestScoreText));
    assertFalse(stats.findViewById(R.id.leaderboardsBtn).isEnabled());

    // Signed in, the buttons open the games screens; OK leaves.
    shadowOf(AccountManager.get(context)).addAccount(new Account("stats@b.c", "com.google"));
    stats = openStatistics();
    assertTrue(stats.findViewById(R.id.leaderboardsBtn).isEnabled());
    // With an account the buttons are enabled and start the games screens for a result,
    // achievements with request code 1.
    assertTrue(stats.findViewById(R.id.achievementsBtn).performClick());
    ShadowActivity.IntentForResult shown = shadowOf(stats).getNextStartedActivityForResult();
    assertEquals(GameStore.ACTION_ACHIEVEMENTS, shown.intent.getAction());
    assertEquals(1, shown.requestCode);
    stats.findViewById(R.id.leaderboardsBtn).performClick();
    assertEquals(GameStore.ACTION_LEADERBOARDS, shadowOf(stats).getNextStartedActivityForResult().intent.getAction());
    assertEquals("Mazes completed: 2", text(stats, R.id.mazesText));
    HomeTest.findButton(stats.getWindow().getDecorView(), stats.getString(R.string.okay)).performClick();
    assertTrue(stats.isFinishing());
  }

  @Test
  public void saveFileRoundTripAndTamperCheck() throws Exception {
    SaveManager manager = MazeRenderer.getInstance().getSaveManager();
    SaveData data = new SaveData(manager);
    data.mazeCount = 3;
    data.maxDims = 5;
    data.maxSize = 240;
    data.maxScore = 180;
    data.cumScore = 400;
    data.highestEfficiency = 87.26f;
    // ACHIEVEMENT_5D is expected at index 1, as the checks on index 1 and 0 after loading show.
    data.achievements[Achievement.ACHIEVEMENT_5D.getIndex()] = true;
    data.tutorials = 5;
    String saved = data.toString();
    SaveData loaded = new SaveData(manager);
    assertTrue(loaded.load(saved.getBytes()));
    assertEquals(saved, loaded.toString());
    assertEquals(87.26f, loaded.highestEfficiency, 0f);
    assertTrue(loaded.achievements[1]);
    assertFalse(loaded.achievements[0]);

    // A file changed by hand, or not a save at all, is rejected and the screen falls back to zeros.
    StatisticsActivity host = Robolectric.buildActivity(StatisticsActivity.class).get();
    // Each variant is rejected: a changed value, text that is no save, an empty file, a changed
    // "1.0" field and an achievements array one entry longer.
    String[] bad = {saved.replace("\"maxSize\":240", "\"maxSize\":999"), "not a save", "",
        saved.replace("\"1.0\"", "\"2.0\""), saved.replace("false,", "false,false,")};
    for (String file : bad) {
      // MODE_PRIVATE replaces the whole file, so each variant is read on its own.
      try (FileOutputStream out = context.openFileOutput("savegame.json", Context.MODE_PRIVATE)) {
        out.write(file.getBytes());
      }
      // A new manager each time, so no earlier load is reused; the file text names the failing
      // case.
      assertNull(file, newProcess().readLocalSave(host));
    }
    // The last bad file is still on disk, and the screen shows zeros instead of its values.
    StatisticsActivity stats = openStatistics();
    assertEquals("Mazes completed: 0", text(stats, R.id.mazesText));
    assertEquals("Largest maze: 0", text(stats, R.id.largestMazeText));
  }

  @Test
  public void recordsAchievementsAndCloudSync() throws Exception {
    shadowOf(AccountManager.get(context)).addAccount(new Account("rules@b.c", "com.google"));
    StatisticsActivity host = openStatistics();
    GoogleApiClient client = host.apiClient;
    assertTrue(client.isConnected());
    SaveManager manager = MazeRenderer.getInstance().getSaveManager();

    Maze maze = Maze.getInstance();
    maze.init(new int[] {5, 5, 2, 2}, 3L, host);
    new MazeGeneratorTask(maze).doInBackground(3L);
    // Against an empty save any maze and any positive score set a record.
    assertTrue(manager.isDimensionRecord(maze) && manager.isSizeRecord(maze));
    assertTrue(manager.isEfficiencyRecord(maze, 0f) && manager.isScoreRecord(1));
    // Two games on the same maze: efficiency 50 then 40, score 150 each, so the sum is 300 while
    // the bests stay 50 and 150.
    manager.recordGame(host, client, maze, 50f, 150);
    manager.recordGame(host, client, maze, 40f, 150);
    settle();
    // Records beat only strictly higher values; efficiency and score keep the best single game.
    assertFalse(manager.isDimensionRecord(maze) || manager.isSizeRecord(maze));
    assertFalse(manager.isEfficiencyRecord(maze, 50f) || manager.isScoreRecord(150));
    assertTrue(manager.isEfficiencyRecord(maze, 50.5f) && manager.isScoreRecord(151));
    assertEquals(300, manager.getCumulativeScore());
    assertEquals(50f, manager.getHighestEfficiency(), 0f);
    assertEquals(150, manager.getMaxScore());

    // Thresholds: 4 dimensions, 100 cells, best score 150 (the summed 300 earns no score-200 badge).
    boolean[] expected = new boolean[12];
    expected[Achievement.ACHIEVEMENT_4D.getIndex()] = true;
    expected[Achievement.ACHIEVEMENT_SIZE_100.getIndex()] = true;
    expected[Achievement.ACHIEVEMENT_SCORE_100.getIndex()] = true;
    assertArrayEquals(expected, manager.data.achievements);
    // The three local flags are also unlocked in the store, and the leaderboard gets the
    // cumulative 300.
    assertEquals(3, Games.store.unlocked(client).size());
    assertTrue(Games.store.unlocked(client).contains(context.getString(R.string.achievement_score_100)));
    assertEquals(Long.valueOf(300), Games.store.scores(client).get(context.getString(R.string.leaderboard_score)));

    // The cloud copy wins over the local file when its cumulative score is higher, and not otherwise.
    SaveData cloud = new SaveData(manager);
    cloud.mazeCount = 9;
    cloud.cumScore = 900;
    // A cloud copy with cumulative score 900 beats the local 300, so after a restart the screen
    // shows its 9 mazes.
    Games.store.save(client, SaveManager.SNAPSHOT_NAME, cloud.toString().getBytes());
    newProcess();
    StatisticsActivity stats = openStatistics();
    assertEquals("Mazes completed: 9", text(stats, R.id.mazesText));
    // A cloud copy at 100 loses to the local 300; the screen keeps 2 mazes and the local data is
    // written back to the snapshot.
    cloud.cumScore = 100;
    Games.store.save(client, SaveManager.SNAPSHOT_NAME, cloud.toString().getBytes());
    newProcess();
    stats = openStatistics();
    assertEquals("Mazes completed: 2", text(stats, R.id.mazesText));
    // the older cloud copy is replaced by the local data
    SaveData synced = new SaveData(manager);
    assertTrue(synced.load(Games.store.load(client, SaveManager.SNAPSHOT_NAME)));
    assertEquals(300, synced.cumScore);
  }
}
