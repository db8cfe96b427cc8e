// Stand-in for Google Play services (games): Games under its plain name; everything is in c_2.
package com.google.android.gms.games;

public final class Games extends c_2 {
  private Games() {}
}
