// Stand-in for Google Mobile Ads (Play services ads): AdRequest, obfuscated name; built by f.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class d_2 {
  /** DEVICE_ID_EMULATOR */
  public static final String a = "emulator";

  final Set<String> testDevices;
  final boolean childDirected;

  d_2(Set<String> testDevices, boolean childDirected) {
    this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(testDevices));
    this.childDirected = childDirected;
  }
}
