// Stand-in for Google Play services (plus): PlusOptions, obfuscated name.
package com.google.android.gms.plus;

import java.util.LinkedHashSet;
import java.util.Set;

final class f {
  /** visible activities */
  final Set<String> b = new LinkedHashSet<>();
}
