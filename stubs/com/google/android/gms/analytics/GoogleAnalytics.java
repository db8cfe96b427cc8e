// Stand-in for Google Analytics (Play services analytics): GoogleAnalytics under its plain name; logic in l.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics extends l {
  GoogleAnalytics() {}

  /** getInstance */
  public static GoogleAnalytics a(Context context) { return (GoogleAnalytics) l.a(context); }

  /** newTracker */
  @Override
  public Tracker a(String trackingId) { return (Tracker) super.a(trackingId); }

  /** setLocalDispatchPeriod: nothing is dispatched, so it is only logged. */
  public void a(int seconds) { Log.d(u.TAG, "dispatch period " + seconds + " s"); }
}
