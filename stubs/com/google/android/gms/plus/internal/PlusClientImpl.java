// Stand-in for Google Play services (plus.internal): the Plus API client.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class PlusClientImpl implements Api.Client {
  final PlusSession session;

  /**
   * Keeps only the session, while the real client also uses the rest to connect.
   */
  public PlusClientImpl(Context context, Looper looper, ClientSettings settings, PlusSession session,
      GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    this.session = session;
  }
}
