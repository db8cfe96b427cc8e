// Stand-in for Google Play services (common.api): GoogleApiClient.Builder, obfuscated name.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class o {
  final Context context;
  final List<q> callbacks = new ArrayList<>();
  final List<r> listeners = new ArrayList<>();
  final List<Api> apis = new ArrayList<>();
  final Set<Scope> scopes = new LinkedHashSet<>();

  public o(Context context) { this.context = context; }

  /** addConnectionCallbacks */
  public o a(q callback) { callbacks.add(callback); return this; }

  /** addOnConnectionFailedListener */
  public o a(r listener) { listeners.add(listener); return this; }

  /** addApi */
  public o a(Api api) { apis.add(api); return this; }

  /** addScope */
  public o a(Scope scope) { scopes.add(scope); return this; }

  /** build */
  public n b() { return new n(this); }
}
