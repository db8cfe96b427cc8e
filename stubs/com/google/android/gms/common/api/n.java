// Stand-in for Google Play services (common.api): GoogleApiClient, obfuscated name. Holds the sign-in logic:
// connect succeeds with the device's first Google account (AccountManager, type "com.google"); without one it
// fails with the framework's choose-account intent as resolution. Callbacks are posted on the main looper.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.u;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class n {
  static final String ACCOUNT_TYPE = "com.google";

  private final Context context;
  private final List<q> callbacks;
  private final List<r> listeners;
  private final List<Api> apis;
  private final Set<Scope> scopes;
  private final List<h> clients = new ArrayList<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private volatile Account account;
  private boolean connecting;

  n(o builder) {
    context = builder.context;
    callbacks = new ArrayList<>(builder.callbacks);
    listeners = new ArrayList<>(builder.listeners);
    apis = new ArrayList<>(builder.apis);
    scopes = new LinkedHashSet<>(builder.scopes);
  }

  /** connect */
  public void e() {
    if (account != null || connecting) return;
    connecting = true;
    main.post(this::finishConnect);
  }

  private void finishConnect() {
    if (!connecting) return; // disconnected meanwhile
    connecting = false;
    Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    if (accounts.length == 0) {
      Intent choose = AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE},
          null, null, null, null);
      ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, choose);
      for (r listener : listeners) listener.a(result);
      return;
    }
    account = accounts[0];
    u settings = new u(account, scopes);
    for (Api api : apis)
      if (api.builder != null)
        clients.add(api.builder.a(context, main.getLooper(), settings, null, null, null));
    for (q callback : callbacks) callback.a((Bundle) null);
  }

  /** disconnect */
  public void g() {
    connecting = false;
    account = null;
    clients.clear();
  }

  /** isConnected */
  public boolean i() { return account != null; }

  /** Name of the signed-in account, null while not connected. */
  public String accountName() {
    Account signedIn = account;
    return signedIn == null ? null : signedIn.name;
  }
}
