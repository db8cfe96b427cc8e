// Stand-in for Google Play services (common): GooglePlayServicesUtil. The stand-ins are the services, so they are present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
  private GooglePlayServicesUtil() {}

  /**
   * Always SUCCESS here, while the real check inspects the Play services installed on the device.
   */
  public static int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

  public static Dialog getErrorDialog(int code, Activity activity, int requestCode) {
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services error " + code)
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
