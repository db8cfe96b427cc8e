// Stand-in for BaseGameUtils (Google Play games samples helper): resolving a failed sign-in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
  private BaseGameUtils() {}

  /**
   * Starts the failure's resolution for result and returns true; without one, shows message in a dialog and
   * returns false.
   */
  public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
      int requestCode, String message) {
    if (result.hasResolution()) {
      // If this throws, the real helper reconnects client and returns false; client is never used
      // here.
      result.startResolutionForResult(activity, requestCode);
      return true;
    }
    new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).show();
    return false;
  }
}
