// Stand-in for Google Play services (common.api): GoogleApiClient under its plain name; the logic is in n, o, q, r.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient extends n {
  GoogleApiClient(o builder) { super(builder); }

  public static class Builder extends o {
    public Builder(Context context) { super(context); }

    public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { super.a(callbacks); return this; }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { super.a(listener); return this; }

    @Override
    public Builder a(Api api) { super.a(api); return this; }

    @Override
    public Builder a(Scope scope) { super.a(scope); return this; }

    @Override
    public GoogleApiClient b() { return new GoogleApiClient(this); }
  }

  public interface ConnectionCallbacks extends q {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    @Override
    default void a(Bundle connectionHint) { onConnected(connectionHint); }

    @Override
    default void a(int cause) { onConnectionSuspended(cause); }
  }

  public interface OnConnectionFailedListener extends r {
    void onConnectionFailed(ConnectionResult result);

    @Override
    default void a(ConnectionResult result) { onConnectionFailed(result); }
  }
}
