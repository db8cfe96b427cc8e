// Stand-in for Google Play services (plus): the Plus holder, obfuscated name; Plus derives from it.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class d {
  /** API, whose clients e builds */
  public static final Api c = new Api("Plus.API", new e());
  /** SCOPE_PLUS_LOGIN */
  public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");

  d() {}
}
