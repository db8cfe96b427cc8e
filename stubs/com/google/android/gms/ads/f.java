// Stand-in for Google Mobile Ads (Play services ads): AdRequest.Builder, obfuscated name.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class f {
  private final Set<String> testDevices = new LinkedHashSet<>();
  private boolean childDirected;

  public f() {}

  /** addTestDevice */
  public f b(String deviceId) { testDevices.add(deviceId); return this; }

  /** tagForChildDirectedTreatment */
  public f a(boolean childDirected) { this.childDirected = childDirected; return this; }

  /** build */
  public d_2 a() { return new d_2(testDevices, childDirected); }
}
