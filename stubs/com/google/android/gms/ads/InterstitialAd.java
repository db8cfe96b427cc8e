// Stand-in for Google Mobile Ads (Play services ads): InterstitialAd. Loaded on the main looper after its request;
// when shown it reports closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
  private final Handler main = new Handler(Looper.getMainLooper());
  private String unitId;
  private AdListener listener;
  private boolean loaded;

  public InterstitialAd(Context context) {}

  public void setAdUnitId(String unitId) { this.unitId = unitId; }

  public void setAdListener(AdListener listener) { this.listener = listener; }

  /**
   * Loads with no ad unit ID set, where the library's InterstitialAd throws IllegalStateException.
   */
  public void loadAd(AdRequest request) {
    main.post(() -> {
      loaded = true;
      if (listener != null) listener.onAdLoaded();
    });
  }

  public boolean isLoaded() { return loaded; }

  public void show() {
    if (!loaded) return;
    loaded = false;
    Log.d("Ads", "interstitial " + unitId + " shown and closed");
    if (listener != null) listener.onAdClosed();
  }
}
