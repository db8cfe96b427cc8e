// Stand-in for Google Play services (plus.internal): PlusCommonExtras.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
