package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

/**
 * Shows optional extras available for purchase.
 * The host activity must implement ExtraListListener.
 * 
 * IMPLEMENTATION
 * Static arrays for descriptions etc.
 * Dynamic arrays for price and availability, updated as billing information arrives.
 */

public class ExtraListFragment extends ListFragment {
  
  // The array adapter used to display the entries in the list:
  ExtraListAdapter adapter;
  
  // Null while the fragment is detached:
  ExtraListListener listener;
  
  // The fragment manages the communication with the billing service itself.
  BillingConnection connection;
  
  // Headings, short descriptions and detailed descriptions for list entries:
  private static final int
    headings[] = {
      R.string.extra_wall_labels_hdg,
      R.string.extra_wall_custom_hdg,
      R.string.extra_manoeuvrability_hdg,
      R.string.extra_cameras_hdg,
      R.string.extra_navaids_hdg,
      R.string.extra_mazes_hdg,
      R.string.extra_ad_free_hdg
    },
    shortDescs[] = {
      R.string.extra_wall_labels_desc_short,
      R.string.extra_wall_custom_desc_short,
      R.string.extra_manoeuvrability_desc_short,
      R.string.extra_cameras_desc_short,
      R.string.extra_navaids_desc_short,
      R.string.extra_mazes_desc_short,
      R.string.extra_ad_free_desc_short
    },
    moreDescs[] = {
      R.string.extra_wall_labels_desc_more,
      R.string.extra_wall_custom_desc_more,
      R.string.extra_manoeuvrability_desc_more,
      R.string.extra_cameras_desc_more,
      R.string.extra_navaids_desc_more,
      R.string.extra_mazes_desc_more,
      R.string.extra_ad_free_desc_more
    };
  /**
   * These names are looked up as drawable resource names. headings, shortDescs, moreDescs, images
   * and skus are parallel: index i describes one extra in all five.
   */
  private static final String images[] = {
    "wall_labels",
    "wall_custom",
    "manoeuvrability",
    "cameras",
    "navaids",
    "mazes",
    "ad_free"
  };
  // The SKU names are the same as the corresponding image ID strings:
  static final String skus[] = {
    "wall_labels",
    "wall_custom",
    "manoeuvrability",
    "cameras",
    "navaids",
    "mazes",
    "ad_free"
  };
  // Human-readable price strings, updated when the query completes:
  static String prices[];
  // Use this to deactivate some SKUs.
  static boolean available[];
  // True once the store has given a price for the SKU:
  static boolean priceLoaded[];
  
  // Will be -1 if no initial index.
  int selectedIndex = -1;
  View selectedView = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Does the parent want an index shown initially?
    ExtrasActivity myActivity = (ExtrasActivity) getActivity();
    String preselect = myActivity.getSku();
    if (preselect != null) {
      selectedIndex = 0;
      // A linear search that stops at skus.length when there is no match, e.g. "cameras" gives 3.
      while (selectedIndex < skus.length && !skus[selectedIndex].equals(preselect)) {
        selectedIndex++;
      }
    }
    // An unknown SKU leaves nothing preselected.
    if (selectedIndex >= skus.length) selectedIndex = -1;
    // Set up our array adapter.
    resources = getResources();
    adapter = new ExtraListAdapter(this, myActivity, headings, shortDescs);
    setListAdapter(adapter);
    // Initialise arrays for price and availability:
    prices = new String[skus.length];
    // Every entry starts as "coming", which isPurchasable treats as not buyable until billing data
    // replaces it.
    Arrays.fill(prices, resources.getString(R.string.coming));
    available = new boolean[skus.length];
    Arrays.fill(available, true);
    priceLoaded = new boolean[skus.length];
    // Now prepare for billing:
    connection = new BillingConnection(this);
    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    // Setting the package makes the intent explicit, which bindService requires on current Android
    // versions.
    serviceIntent.setPackage("com.android.vending");
    getActivity().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Shows the preselected or last clicked entry every time the fragment starts.
    if (selectedIndex >= 0) {
      getListView();
      showDetails(selectedIndex);
    }
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rethrows with the host's description so the failing activity is named.
    try {
      listener = (ExtraListListener) activity;
    } catch (ClassCastException ex) {
      throw new ClassCastException(activity.toString()+" must implement OnFragmentInteractionListener");
    }
  }
  
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;  // Don't allow leaks etc.
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the bindService call in onCreate.
    connection.unbind();
  }
  
  private void showDetails(int index) {
    // While detached there is no listener, so the details are silently not shown.
    if (listener != null) {
      Bundle args = new Bundle();
      args.putInt("hdg", headings[index]);
      args.putInt("descShort", shortDescs[index]);
      args.putString("image", images[index]);
      args.putInt("descMore", moreDescs[index]);
      args.putString("sku", skus[index]);
      args.putString("price", prices[index]);
      args.putBoolean("enabled", available[index] && priceLoaded[index]);
      listener.showDetails(args);
    }
  }
  
  @Override
  public void onListItemClick(ListView l, View v, int pos, long id) {
    super.onListItemClick(l, v, pos, id);
    // We can use a background highlight.
    if (selectedView != null) selectedView.setBackgroundColor(Color.TRANSPARENT);
    v.setBackgroundColor(0xFF303030);
    selectedView = v;
    selectedIndex = pos;
    showDetails(pos);
  }

  /**
   * Returns null for an SKU not in skus.
   */
  public String getPrice(String sku) {
    int index = 0;
    while (index < skus.length && !skus[index].equals(sku)) index++;
    if (index >= skus.length) {
      return null;
    } else {
      return prices[index];
    }
  }

  public void startPurchase(String sku) {
    if (connection != null) {
      connection.launchPurchase(sku);
    }
  }

  public String handleActivityResult(int requestCode, Intent data) {
    String purchased;
    if (connection == null) {
      purchased = null;
    } else {
      purchased = connection.handlePurchaseResult(requestCode, data);
      // Only a completed purchase updates the model.
      if (purchased != null) { 
        markOwned(purchased);
      }
    }
    return purchased;
  }
  
  Resources resources;

  /**
   * Changes only the model arrays; the change shows the next time showDetails is called. An
   * unknown SKU is ignored.
   */
  final void markOwned(String sku) {
    // Alter the model data:
    int index = 0;
    while (index < skus.length && !sku.equals(skus[index])) index++;
    if (index < skus.length) {
      available[index] = false;
      prices[index] = resources.getString(R.string.owned);
    }
  }


}
