// Stand-in for Google Play services (common.api): GoogleApiClient.ConnectionCallbacks, obfuscated name.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface q {
  /** onConnected */
  void a(Bundle connectionHint);

  /** onConnectionSuspended */
  void a(int cause);
}
