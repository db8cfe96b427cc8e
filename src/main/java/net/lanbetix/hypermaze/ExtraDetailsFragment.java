package net.lanbetix.hypermaze;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Displays details of a particular "extra" purchase and allows buying it.
 */
public class ExtraDetailsFragment extends DialogFragment {
  
  // Widgets that will show the details:
  TextView heading, descShort, descMore, noSelection;
  ImageView image;
  ScrollView selection;
  Button buyButton;
  // Parent must implement BillingCallback:
  BillingCallback listener;
  // SKU for this purchase:
  String sku;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
    // The last parameter is "attachToRoot", which I think is always false within a fragment.
    View view = inflater.inflate(R.layout.fragment_extra_details, container, false);
    heading = (TextView) view.findViewById(R.id.heading);
    descShort = (TextView) view.findViewById(R.id.descShort);
    image = (ImageView) view.findViewById(R.id.image);
    descMore = (TextView) view.findViewById(R.id.descMore);
    buyButton = (Button) view.findViewById(R.id.buy);
    noSelection = (TextView) view.findViewById(R.id.noSelection);
    selection = (ScrollView) view.findViewById(R.id.selection);
    // An embedded panel has no arguments; it keeps showing noSelection until the host calls
    // bindArguments.
    Bundle detailsArgs = this.getArguments();
    if (detailsArgs != null) {
      bindArguments(detailsArgs);
    }
    return view;
  }
  
  // Updates the view with a fragment's arguments.
  void bindArguments(Bundle args) {
    Resources res = getResources();
    heading.setText(res.getString(args.getInt("hdg")));
    descShort.setText(res.getString(args.getInt("descShort")));
    // The image name is resolved at run time against this package's drawables.
    int id = res.getIdentifier(args.getString("image"), "drawable", getActivity().getPackageName());
    image.setImageResource(id);
    descMore.setText(res.getString(args.getInt("descMore")));
    sku = args.getString("sku");
    String price = args.getString("price");
    boolean enabled = args.getBoolean("enabled");
    buyButton.setText(price);
    buyButton.setEnabled(enabled);
    // Set even while disabled: refreshButton enables the button once the price arrives.
    buyButton.setOnClickListener(new ExtraDetailsDismissListener(this));
    // Swaps the placeholder text for the details panel.
    noSelection.setVisibility(View.GONE);
    selection.setVisibility(View.VISIBLE);
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }
  
  // The host activity must implement BillingCallback.
  @Override 
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that does not implement BillingCallback fails here with ClassCastException.
    listener = (BillingCallback) activity;
  }

  // This method is called when the fragment is destroyed, e.g. when the dialog is dismissed.
  @Override
  public void onDestroy() {     
    super.onDestroy();
    // The host learns here that this fragment has gone; ExtrasActivity then drops its dialog
    // reference.
    listener.refreshList();
  }
  
  /**
   * Updates the Buy button from the current price of this SKU.
   */
  public void refreshButton() {
    // A null price means the SKU is unknown to the list.
    String price = listener.getPriceFor(sku);
    if (price == null) {
      buyButton.setText(R.string.unavailable);
      buyButton.setEnabled(false);
    } else {
      buyButton.setText(price);
      buyButton.setEnabled(isPurchasable(price));
    }
  }
  
  // If the product can still be bought, the buyButton displays the price, which will not be
  // a predefined string. Predefined strings are used for other states.
  boolean isPurchasable(String price) {
    Resources res = getResources();
    return !(
      price.equals(res.getString(R.string.owned)) ||
      price.equals(res.getString(R.string.coming))
    );
  }

  /**
   * Marks the Buy button as owned if this fragment shows the given SKU.
   */
  public void markOwned(String sku) {
    // this.sku is null until bindArguments has run; the argument sku must not be null.
    if (sku.equals(this.sku)) {
      buyButton.setText(R.string.owned);
      buyButton.setEnabled(false);
    }
  }

}
