// Stand-in for Google Play services (plus.internal): the Plus API client, obfuscated name.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.internal.u;

public class g implements h {
  final PlusSession session;

  public g(Context context, Looper looper, u settings, PlusSession session, q callbacks, r listener) {
    this.session = session;
  }
}
