// Stand-in for Google Play services (drive): Drive under its plain name; everything is in a.
package com.google.android.gms.drive;

public final class Drive extends a {
  private Drive() {}
}
