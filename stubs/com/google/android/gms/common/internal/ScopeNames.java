// Stand-in for Google Play services (common.internal): turns a set of scopes into their names.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ScopeNames {
  private ScopeNames() {}

  public static String[] of(Set<Scope> scopes) {
    String[] names = new String[scopes.size()];
    int i = 0;
    for (Scope scope : scopes) names[i++] = scope.getName();
    return names;
  }
}
