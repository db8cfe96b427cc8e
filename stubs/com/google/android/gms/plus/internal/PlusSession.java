// Stand-in for Google Play services (plus.internal): PlusSession, the account and scopes a Plus client uses.
package com.google.android.gms.plus.internal;

public class PlusSession {
  final String accountName;
  final String[] scopes;
  final String[] visibleActivities;
  final String packageName;

  /**
   * Drops requiredFeatures, applicationPackage, clientId and extras, which the real session keeps.
   */
  public PlusSession(String accountName, String[] scopes, String[] visibleActivities, String[] requiredFeatures,
      String packageName, String applicationPackage, String clientId, PlusCommonExtras extras) {
    this.accountName = accountName;
    this.scopes = scopes;
    this.visibleActivities = visibleActivities;
    this.packageName = packageName;
  }
}
