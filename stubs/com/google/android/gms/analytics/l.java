// Stand-in for Google Analytics (Play services analytics): GoogleAnalytics, obfuscated name; holds the logic and
// GoogleAnalytics derives from it. Hits go nowhere but a log line.
package com.google.android.gms.analytics;

import android.content.Context;

public class l {
  private static GoogleAnalytics instance;

  l() {}

  /** getInstance */
  public static synchronized l a(Context context) {
    if (instance == null) instance = new GoogleAnalytics();
    return instance;
  }

  /** newTracker */
  public u a(String trackingId) { return new Tracker(trackingId); }
}
