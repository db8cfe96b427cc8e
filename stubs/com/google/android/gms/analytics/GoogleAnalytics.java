// Stand-in for Google Analytics (Play services analytics): GoogleAnalytics. Hits go nowhere but a log line.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
  private static GoogleAnalytics instance;

  private GoogleAnalytics() {}

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (instance == null) instance = new GoogleAnalytics();
    return instance;
  }

  public Tracker newTracker(String trackingId) { return new Tracker(trackingId); }

  /** Nothing is dispatched, so it is only logged. */
  public void setLocalDispatchPeriod(int seconds) { Log.d(Tracker.TAG, "dispatch period " + seconds + " s"); }
}
