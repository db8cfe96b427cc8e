// Stand-in for Google Play services (b.yb): turns a set of scopes into their names.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class yb {
  private yb() {}

  public static String[] a(Set<Scope> scopes) {
    String[] names = new String[scopes.size()];
    int i = 0;
    for (Scope scope : scopes) names[i++] = scope.getName();
    return names;
  }
}
