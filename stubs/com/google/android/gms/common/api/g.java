// Stand-in for Google Play services (common.api): Api.ClientBuilder, obfuscated name.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.u;

public abstract class g {
  /** priority */
  public abstract int a();

  /** buildClient */
  public abstract h a(Context context, Looper looper, u settings, Object options, q callbacks, r listener);
}
