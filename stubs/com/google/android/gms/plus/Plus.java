// Stand-in for Google Play services (plus): Plus under its plain name; everything is in d.
package com.google.android.gms.plus;

public final class Plus extends d {
  private Plus() {}
}
