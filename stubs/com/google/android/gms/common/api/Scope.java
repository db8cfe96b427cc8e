// Stand-in for Google Play services (common.api): an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {
  private final String name;

  public Scope(String name) { this.name = name; }

  public String getName() { return name; }
}
