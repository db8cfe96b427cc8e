package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.yb;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.internal.u;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

/**
 * Options passed to a(...) may be null or an f; anything else fails the cast below.
 */
final class e extends com.google.android.gms.common.api.g {
  @Override
  public int a() {
    return 2;
  }

  @Override
  public com.google.android.gms.common.api.h a(
      Context context, Looper looper, u settings, Object o,
      q callbacks, r listener) {
    // Narrows the untyped options to f, so a non-null object of another type throws
    // ClassCastException here.
    return a(context, looper, settings, (f) o, callbacks, listener);
  }
  
  public com.google.android.gms.plus.internal.g a(
      Context context, Looper looper, u settings, f options,
      q callbacks, r listener) {
    // A null options object is replaced by a default f so that options.b can be read below.
    if (options == null)
      options = new f();
    return new com.google.android.gms.plus.internal.g(context, looper, settings,
        new PlusSession(settings.c().name, yb.a(settings.f()),
            (String[]) options.b.toArray(new String[0]),
            new String[0], context.getPackageName(), context.getPackageName(),
            null, new PlusCommonExtras()), callbacks, listener);
  }
}
