// Stand-in for Google Play services (games): the Games holder.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games {
  /**
   * Unlike the real API, it builds no client, and calls go straight to store.
   */
  public static final Api API = new Api("Games.API", null);
  public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
  /** The in-memory cloud behind saved games, achievements and leaderboards. */
  public static final GameStore store = new GameStore();
  public static final AchievementsApi Achievements = new AchievementsApi();
  public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

  private Games() {}

  /** This client signs out; the device's accounts stay. */
  public static void signOut(GoogleApiClient client) { client.disconnect(); }

  public static final class AchievementsApi {
    AchievementsApi() {}

    public Intent getAchievementsIntent(GoogleApiClient client) { return store.achievementsIntent(client); }
  }

  public static final class LeaderboardsApi {
    LeaderboardsApi() {}

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) { return store.leaderboardsIntent(client); }
  }
}
