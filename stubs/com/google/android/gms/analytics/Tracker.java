// Stand-in for Google Analytics (Play services analytics): Tracker. A sent hit goes nowhere but a log line.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
  static final String TAG = "Analytics";

  private final String trackingId;
  private String screenName;

  Tracker(String trackingId) { this.trackingId = trackingId; }

  public void setScreenName(String screenName) { this.screenName = screenName; }

  public void send(Map<String, String> hit) { Log.d(TAG, trackingId + " screen=" + screenName + " " + hit); }

  /**
   * These toggles only write a log line here, while the real Tracker changes what it collects and
   * reports.
   */
  public void enableExceptionReporting(boolean enable) { Log.d(TAG, "exception reporting " + enable); }

  public void enableAutoActivityTracking(boolean enable) { Log.d(TAG, "auto activity tracking " + enable); }

  public void enableAdvertisingIdCollection(boolean enable) { Log.d(TAG, "advertising id collection " + enable); }
}
