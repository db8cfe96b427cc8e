package net.lanbetix.hypermaze;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Shows the extras available for purchase.
 * 
 * The details fragment is shown beside the list where the layout has one;
 * otherwise the details are shown in a dialog hosted by this activity.
 */

public class ExtrasActivity extends android.support.v7.app.ActionBarActivity implements ExtraListListener, BillingCallback {
  
  ExtraListFragment listFragment;
  ExtraDetailsFragment detailsFragment, dialogFragment;
  AdView adView;
  // SKU to preselect, passed in the launching Intent; may be null:
  String sku = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before setContentView, because the list fragment calls getSku() from its onCreate while
    // the layout is inflated.
    sku = getIntent().getStringExtra("sku");
    setContentView(R.layout.activity_extras);
    listFragment = (ExtraListFragment) getFragmentManager().findFragmentById(R.id.list);
    // Null on layouts without an R.id.extraDetails pane, and showDetails then uses a dialog
    // instead.
    detailsFragment = (ExtraDetailsFragment) getFragmentManager().findFragmentById(R.id.extraDetails);
    adView = (AdView) findViewById(R.id.adView);
    AdHelper.setupAdView(adView);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false shows no options menu for this activity.
    return false;
  }
  
  /* Called when the activity is about to be shown. */
  @Override
  protected void onResume() {
    super.onResume();
    if (adView != null) adView.resume();
  }
  
  /* Called after the activity has been hidden. */
  @Override
  public void onPause() {
    if (adView != null) adView.pause();
    super.onPause();
  }
  
  /** Called before the activity is destroyed. */
  @Override
  public void onDestroy() {
    if (adView != null) adView.destroy();
    super.onDestroy();
  }

  /**
   * Either updates the details fragment, or opens a dialog with the details.
   */
  @Override
  public void showDetails(Bundle args) {
    if (detailsFragment != null) {
      detailsFragment.bindArguments(args);
    } else {
      // Create and show the dialog.
      FragmentManager fm = getFragmentManager();
      // Each call in dialog mode creates a new dialog; dialogFragment tracks only the latest one.
      dialogFragment = new ExtraDetailsFragment();
      dialogFragment.setArguments(args);
      dialogFragment.show(fm, "dialog");
    }
  }
  
  public String getSku() {
    return sku;
  }
  
  /** Implements BillingCallback for use by ExtraDetailsFragment instances. */
  @Override
  public void refreshDetails() {
    // The embedded pane takes priority; otherwise the open dialog, if any, is used.
    ExtraDetailsFragment detail = (detailsFragment != null) ? detailsFragment : dialogFragment;
    if (detail != null) {
      detail.refreshButton();
    }
  }
  
  @Override
  public String getPriceFor(String sku) {
    return listFragment.getPrice(sku);
  }
  
  @Override
  public void onProductBought(String sku) {
    listFragment.startPurchase(sku);
  }
  
  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1001:
        // The result code is passed on in place of the request code.
        String sku = listFragment.handleActivityResult(resultCode, data);
        if (sku != null) {
          // If we're still displaying the details fragment, mark as owned.
          ExtraDetailsFragment detail = (detailsFragment != null) ? detailsFragment : dialogFragment;
          if (detail != null) detail.markOwned(sku);
          // "ad_free" must match the entry in ExtraListFragment.skus.
          if (sku.equals("ad_free")) {
            // If this has killed ads, respond by getting rid of them:
            adView.destroy();
            adView.setVisibility(View.GONE);
          }
        }
        break;
      default: break;
    }
  }
  
  @Override
  public void refreshList() {
    // Called when a details dialog is destroyed, so no later call reaches a destroyed fragment.
    dialogFragment = null;
  }
  
}
