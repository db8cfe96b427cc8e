// Stand-in for Google Play services (common): ConnectionResult, the outcome of a failed connect with its resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public final class ConnectionResult {
  public static final int SUCCESS = 0;
  public static final int SIGN_IN_REQUIRED = 4;

  private final Intent resolution;

  /**
   * Drops code, which the real ConnectionResult keeps and returns from getErrorCode.
   */
  public ConnectionResult(int code, Intent resolution) {
    this.resolution = resolution;
  }

  public boolean hasResolution() { return resolution != null; }

  public void startResolutionForResult(Activity activity, int requestCode) {
    activity.startActivityForResult(resolution, requestCode);
  }
}
