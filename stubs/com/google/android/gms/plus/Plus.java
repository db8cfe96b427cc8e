// Stand-in for Google Play services (plus): the Plus holder, whose API builds its clients with PlusClientBuilder.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Plus {
  public static final Api API = new Api("Plus.API", new PlusClientBuilder());
  public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

  private Plus() {}

  /** The options of the Plus API. */
  public static final class PlusOptions {
    final Set<String> visibleActivities = new LinkedHashSet<>();
  }
}
