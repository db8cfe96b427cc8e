// Stand-in for Google Play services (common.api): GoogleApiClient. Connecting succeeds with the device's first
// Google account (AccountManager, type "com.google"); without one it fails with the framework's choose-account
// intent as resolution. Callbacks are posted on the main looper.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoogleApiClient {
  static final String ACCOUNT_TYPE = "com.google";

  private final Context context;
  private final List<ConnectionCallbacks> callbacks;
  private final List<OnConnectionFailedListener> listeners;
  private final List<Api> apis;
  private final Set<Scope> scopes;
  private final List<Api.Client> clients = new ArrayList<>();
  private final Handler main = new Handler(Looper.getMainLooper());
  private volatile Account account;
  private boolean connecting;

  GoogleApiClient(Builder builder) {
    context = builder.context;
    callbacks = new ArrayList<>(builder.callbacks);
    listeners = new ArrayList<>(builder.listeners);
    apis = new ArrayList<>(builder.apis);
    scopes = new LinkedHashSet<>(builder.scopes);
  }

  public void connect() {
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
      for (OnConnectionFailedListener listener : listeners) listener.onConnectionFailed(result);
      return;
    }
    account = accounts[0];
    ClientSettings settings = new ClientSettings(account, scopes);
    for (Api api : apis)
      if (api.builder != null)
        clients.add(api.builder.buildClient(context, main.getLooper(), settings, null, null, null));
    // onConnectionSuspended is never called here, while the real client calls it when its service
    // connection is lost.
    for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
  }

  public void disconnect() {
    connecting = false;
    account = null;
    clients.clear();
  }

  public boolean isConnected() { return account != null; }

  /** Name of the signed-in account, null while not connected. */
  public String accountName() {
    Account signedIn = account;
    return signedIn == null ? null : signedIn.name;
  }

  public static class Builder {
    final Context context;
    final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    final List<OnConnectionFailedListener> listeners = new ArrayList<>();
    final List<Api> apis = new ArrayList<>();
    final Set<Scope> scopes = new LinkedHashSet<>();

    public Builder(Context context) { this.context = context; }

    public Builder addConnectionCallbacks(ConnectionCallbacks callback) { callbacks.add(callback); return this; }

    public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
      listeners.add(listener);
      return this;
    }

    public Builder addApi(Api api) { apis.add(api); return this; }

    public Builder addScope(Scope scope) { scopes.add(scope); return this; }

    public GoogleApiClient build() { return new GoogleApiClient(this); }
  }

  public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
  }

  public interface OnConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
  }
}
