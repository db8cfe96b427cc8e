// Stand-in for Google Play services (common.api): an API a client asks for, with its client builder if it has one.
package com.google.android.gms.common.api;

public final class Api {
  final String name;
  final g builder;

  public Api(String name, g builder) {
    this.name = name;
    this.builder = builder;
  }
}
