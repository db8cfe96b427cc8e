// Stand-in for Google Play services (common.internal): ClientSettings, the account and scopes of a connection.
package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ClientSettings {
  private final Account account;
  private final Set<Scope> scopes;

  public ClientSettings(Account account, Set<Scope> scopes) {
    this.account = account;
    this.scopes = scopes;
  }

  public Account getAccount() { return account; }

  public Set<Scope> getRequiredScopes() { return scopes; }
}
