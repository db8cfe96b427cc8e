// Stand-in for Google Mobile Ads (Play services ads): AdListener, obfuscated name, whose c() is onAdClosed.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
  /** onAdClosed */
  public void c() {}

  @Override
  public final void onAdClosed() { c(); }
}
