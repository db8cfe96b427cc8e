// Stand-in for Google Play services (drive): the Drive holder, obfuscated name; Drive derives from it.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class a {
  /** API */
  public static final Api f = new Api("Drive.API", null);
  /** SCOPE_APPFOLDER */
  public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata");

  a() {}
}
