// Stand-in for Google Mobile Ads (Play services ads): AdListener; ads.a_2 derives from it.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(int errorCode) {}

  public void onAdClosed() {}
}
