// Stand-in for Google Play services (common.internal): ClientSettings, obfuscated name.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class u {
  private final Account account;
  private final Set<Scope> scopes;

  public u(Account account, Set<Scope> scopes) {
    this.account = account;
    this.scopes = scopes;
  }

  /** getAccount */
  public Account c() { return account; }

  /** getRequiredScopes */
  public Set<Scope> f() { return scopes; }
}
