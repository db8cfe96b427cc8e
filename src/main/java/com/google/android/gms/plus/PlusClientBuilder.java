/*
 * Builds the Plus API client for a GoogleApiClient. The framework-facing buildClient takes untyped
 * options, casts them to PlusOptions and hands them to the typed overload. That overload fills in
 * default options, wraps the account, scopes and visible activities in a PlusSession, and passes
 * the session to a new PlusClientImpl along with the callbacks. The builder keeps no state, so
 * each call yields an independent client.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.ScopeNames;
import com.google.android.gms.plus.internal.PlusClientImpl;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

/**
 * Options passed to buildClient(...) may be null or a PlusOptions; anything else fails the cast below.
 */
final class PlusClientBuilder extends com.google.android.gms.common.api.Api.ClientBuilder {
  @Override
  public int getPriority() {
    return 2;
  }

  @Override
  public com.google.android.gms.common.api.Api.Client buildClient(
      Context context, Looper looper, ClientSettings settings, Object o,
      GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    // Narrows the untyped options to PlusOptions, so a non-null object of another type throws
    // ClassCastException here.
    return buildClient(context, looper, settings, (Plus.PlusOptions) o, callbacks, listener);
  }
  
  public PlusClientImpl buildClient(
      Context context, Looper looper, ClientSettings settings, Plus.PlusOptions options,
      GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
    // A null options object is replaced by a default PlusOptions so that options.visibleActivities can be read below.
    if (options == null)
      options = new Plus.PlusOptions();
    // The settings must carry an account, since its name is read without a check; the caller's
    // package name fills two session slots, and the fourth argument is always an empty array.
    return new PlusClientImpl(context, looper, settings,
        new PlusSession(settings.getAccount().name, ScopeNames.of(settings.getRequiredScopes()),
            options.visibleActivities.toArray(new String[0]),
            new String[0], context.getPackageName(), context.getPackageName(),
            null, new PlusCommonExtras()), callbacks, listener);
  }
}
