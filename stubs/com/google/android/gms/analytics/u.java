// Stand-in for Google Analytics (Play services analytics): Tracker, obfuscated name; holds the logic and Tracker
// derives from it. A sent hit goes nowhere but a log line.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class u {
  static final String TAG = "Analytics";

  private final String trackingId;
  private String screenName;

  u(String trackingId) { this.trackingId = trackingId; }

  /** setScreenName */
  public void a(String screenName) { this.screenName = screenName; }

  /** send */
  public void a(Map<String, String> hit) { Log.d(TAG, trackingId + " screen=" + screenName + " " + hit); }
}
