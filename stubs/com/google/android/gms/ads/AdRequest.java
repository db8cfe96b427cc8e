// Stand-in for Google Mobile Ads (Play services ads): AdRequest, with its Builder.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AdRequest {
  /**
   * A plain word in this stub, whereas the library's constant is the emulator's test-device ID.
   */
  public static final String DEVICE_ID_EMULATOR = "emulator";

  final Set<String> testDevices;
  final boolean childDirected;

  AdRequest(Set<String> testDevices, boolean childDirected) {
    this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(testDevices));
    this.childDirected = childDirected;
  }

  public static final class Builder {
    private final Set<String> testDevices = new LinkedHashSet<>();
    private boolean childDirected;

    public Builder addTestDevice(String deviceId) { testDevices.add(deviceId); return this; }

    public Builder tagForChildDirectedTreatment(boolean childDirected) {
      this.childDirected = childDirected;
      return this;
    }

    public AdRequest build() { return new AdRequest(testDevices, childDirected); }
  }
}
