// Stand-in for the Google Play store's in-app billing service (IInAppBillingService), in process. It answers
// unpaid: nothing is owned and nothing is for sale until a test's own call adds a product or marks one owned,
// and its buy intent opens a plain screen that never pays by itself. Register it as the binder for bindIntent().
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Store extends IInAppBillingService.Stub {
  public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
  public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
  public static final String PACKAGE = "com.android.vending";
  static final int OK = 0, ITEM_UNAVAILABLE = 4, ITEM_ALREADY_OWNED = 7;

  private final Context context;
  private final Map<String, String> prices = new LinkedHashMap<>();
  private final Map<String, String> purchases = new LinkedHashMap<>(); // sku -> purchase data JSON
  private final Map<String, String> payloads = new HashMap<>(); // sku -> payload of its last buy intent

  public Store(Context context) { this.context = context; }

  /** The intent the project binds the billing service with. */
  public static Intent bindIntent() { return new Intent(ACTION_BIND).setPackage(PACKAGE); }

  /** Puts a product on sale at the given price text. */
  public synchronized void addProduct(String sku, String price) { prices.put(sku, price); }

  /** Marks a product owned, as if bought earlier. */
  public synchronized void setOwned(String sku) { purchases.put(sku, purchaseData(sku)); }

  /**
   * The result the store's buy screen sends back once the user has paid for sku: the product becomes owned and
   * the data carries the payload of the last buy intent for it.
   */
  public synchronized Intent paidResult(String sku) {
    setOwned(sku);
    return new Intent().putExtra("RESPONSE_CODE", OK)
        .putExtra("INAPP_PURCHASE_DATA", purchases.get(sku))
        .putExtra("INAPP_DATA_SIGNATURE", "");
  }

  private String purchaseData(String sku) {
    // No orderId or purchaseToken is written, though the real store's purchase data carries both.
    Map<String, Object> data = new LinkedHashMap<>();
    data.put("packageName", context.getPackageName());
    data.put("productId", sku);
    data.put("purchaseTime", System.currentTimeMillis());
    data.put("purchaseState", 0);
    data.put("developerPayload", payloads.containsKey(sku) ? payloads.get(sku) : "");
    return new JSONObject(data).toString();
  }

  @Override
  public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    ArrayList<String> details = new ArrayList<>();
    for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
      if (!prices.containsKey(sku)) continue;
      Map<String, Object> item = new LinkedHashMap<>();
      // Each detail carries only productId, type and price, fewer fields than the real service
      // returns.
      item.put("productId", sku);
      item.put("type", type);
      item.put("price", prices.get(sku));
      details.add(new JSONObject(item).toString());
    }
    Bundle answer = new Bundle();
    answer.putInt("RESPONSE_CODE", OK);
    answer.putStringArrayList("DETAILS_LIST", details);
    return answer;
  }

  @Override
  public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
      String developerPayload) {
    Bundle answer = new Bundle();
    if (!prices.containsKey(sku) || purchases.containsKey(sku)) {
      answer.putInt("RESPONSE_CODE", prices.containsKey(sku) ? ITEM_ALREADY_OWNED : ITEM_UNAVAILABLE);
      return answer;
    }
    payloads.put(sku, developerPayload);
    Intent buy = new Intent(ACTION_PURCHASE).setPackage(PACKAGE).putExtra("productId", sku)
        .putExtra("price", prices.get(sku));
    answer.putInt("RESPONSE_CODE", OK);
    answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    return answer;
  }

  @Override
  public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    ArrayList<String> signatures = new ArrayList<>();
    // Signatures are empty, and type and continuationToken are ignored, so every owned product
    // comes back in one page whatever type is asked for.
    for (int i = 0; i < purchases.size(); i++) signatures.add("");
    Bundle answer = new Bundle();
    answer.putInt("RESPONSE_CODE", OK);
    answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(purchases.keySet()));
    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchases.values()));
    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return answer;
  }
}
