// Stand-in for Google Play services (common.api): an API a client asks for, with its client builder if it has one.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {
  final String name;
  final ClientBuilder builder;

  public Api(String name, ClientBuilder builder) {
    this.name = name;
    this.builder = builder;
  }

  /** Builds the client of an API once the connection has an account. */
  public abstract static class ClientBuilder {
    public abstract int getPriority();

    public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener);
  }

  /** A connected API's client. */
  public interface Client {
  }
}
