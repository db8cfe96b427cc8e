// Stand-in for Google Play services (games): the game's cloud (saved games, achievements, leaderboards), kept in
// memory for the process, one record per signed-in account. Reached through the games holder (Games.store).
// Every call needs a connected client; otherwise saves and unlocks fail and reads find nothing.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class GameStore {
  public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
  public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
  public static final String EXTRA_UNLOCKED = "unlocked";
  public static final String EXTRA_SCORES = "scores";

  private static final class Player {
    final Map<String, byte[]> saves = new HashMap<>();
    final Set<String> unlocked = new LinkedHashSet<>();
    final Map<String, Long> best = new LinkedHashMap<>();
  }

  private final Map<String, Player> players = new HashMap<>();

  GameStore() {}

  private Player player(GoogleApiClient client) {
    String account = client == null ? null : client.accountName();
    if (account == null) return null;
    Player player = players.get(account);
    if (player == null) players.put(account, player = new Player());
    return player;
  }

  /** Writes the saved game called name; false when not connected. */
  public synchronized boolean save(GoogleApiClient client, String name, byte[] data) {
    Player player = player(client);
    if (player == null) return false;
    player.saves.put(name, data.clone());
    return true;
  }

  /** Reads the saved game called name; null when not connected or never saved. */
  public synchronized byte[] load(GoogleApiClient client, String name) {
    Player player = player(client);
    byte[] data = player == null ? null : player.saves.get(name);
    return data == null ? null : data.clone();
  }

  /** Unlocks an achievement; false when not connected. */
  public synchronized boolean unlock(GoogleApiClient client, String achievement) {
    Player player = player(client);
    if (player == null) return false;
    player.unlocked.add(achievement);
    return true;
  }

  /** The unlocked achievements in unlock order; empty when not connected. */
  public synchronized Set<String> unlocked(GoogleApiClient client) {
    Player player = player(client);
    return player == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(player.unlocked);
  }

  /** Submits a score to a leaderboard, which keeps the best; false when not connected. */
  public synchronized boolean submitScore(GoogleApiClient client, String leaderboard, long score) {
    Player player = player(client);
    if (player == null) return false;
    Long best = player.best.get(leaderboard);
    // A higher score always wins here, while a real leaderboard can be set so that lower scores
    // rank best.
    if (best == null || score > best) player.best.put(leaderboard, score);
    return true;
  }

  /** Best score per leaderboard; empty when not connected. */
  public synchronized Map<String, Long> scores(GoogleApiClient client) {
    Player player = player(client);
    return player == null ? new LinkedHashMap<String, Long>() : new LinkedHashMap<>(player.best);
  }

  synchronized Intent achievementsIntent(GoogleApiClient client) {
    // The real intent opens the Play Games achievements screen, while this one only carries the
    // unlocked list as an extra.
    return new Intent(ACTION_ACHIEVEMENTS).putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<>(unlocked(client)));
  }

  synchronized Intent leaderboardsIntent(GoogleApiClient client) {
    Bundle scores = new Bundle();
    for (Map.Entry<String, Long> entry : scores(client).entrySet()) scores.putLong(entry.getKey(), entry.getValue());
    return new Intent(ACTION_LEADERBOARDS).putExtra(EXTRA_SCORES, scores);
  }
}
