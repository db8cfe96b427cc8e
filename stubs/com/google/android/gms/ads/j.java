// Stand-in for Google Mobile Ads (Play services ads): InterstitialAd, obfuscated name. Loaded on the main looper
// after its request; when shown it reports closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class j {
  private final Handler main = new Handler(Looper.getMainLooper());
  private String unitId;
  private a_2 listener;
  private boolean loaded;

  public j(Context context) {}

  /** setAdUnitId */
  public void a(String unitId) { this.unitId = unitId; }

  /** setAdListener */
  public void a(a_2 listener) { this.listener = listener; }

  /** loadAd */
  public void a(d_2 request) {
    main.post(() -> {
      loaded = true;
      if (listener != null) listener.onAdLoaded();
    });
  }

  /** isLoaded */
  public boolean a() { return loaded; }

  /** show */
  public void b() {
    if (!loaded) return;
    loaded = false;
    Log.d("Ads", "interstitial " + unitId + " shown and closed");
    if (listener != null) listener.onAdClosed();
  }
}
