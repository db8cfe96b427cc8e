// Stand-in for Google Analytics (Play services analytics): Tracker under its plain name; logic in u.
package com.google.android.gms.analytics;

import android.util.Log;

public final class Tracker extends u {
  Tracker(String trackingId) { super(trackingId); }

  /** enableExceptionReporting */
  public void a(boolean enable) { Log.d(TAG, "exception reporting " + enable); }

  /** enableAutoActivityTracking */
  public void b(boolean enable) { Log.d(TAG, "auto activity tracking " + enable); }

  /** enableAdvertisingIdCollection */
  public void c(boolean enable) { Log.d(TAG, "advertising id collection " + enable); }
}
