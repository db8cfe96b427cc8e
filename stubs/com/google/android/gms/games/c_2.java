// Stand-in for Google Play services (games): the Games holder, obfuscated name; Games derives from it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.n;

public class c_2 {
  /** API */
  public static final Api c = new Api("Games.API", null);
  /** SCOPE_GAMES */
  public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
  /** The in-memory cloud behind saved games, achievements and leaderboards. */
  public static final GameStore store = new GameStore();
  /** Achievements: a(client) gives the intent that shows them. */
  public static final Screen g = new Screen(true);
  /** Leaderboards: a(client) gives the intent that shows them. */
  public static final Screen j = new Screen(false);

  c_2() {}

  /** signOut: this client signs out; the device's accounts stay. */
  public static void b(n client) { client.g(); }

  public static final class Screen {
    private final boolean achievements;

    Screen(boolean achievements) { this.achievements = achievements; }

    public Intent a(n client) {
      return achievements ? store.achievementsIntent(client) : store.leaderboardsIntent(client);
    }
  }
}
