/*
 * Connects the in-app billing service to HomeActivity's billingService field and clears that field
 * on disconnect. On connect it asks for owned in-app items (API version 3, no continuation token),
 * hands each product ID to the game session, and only then sets up the ad view, so ad setup always
 * follows the purchase restore.
 */
package net.lanbetix.hypermaze;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

class BillingServiceConnection implements ServiceConnection {

    final HomeActivity activity;

    BillingServiceConnection(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        activity.billingService = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.billingService = IInAppBillingService.Stub.asInterface(iBinder);

        // restore in-app-purchases
        try {
            // A response code of 0 means success; with any other code nothing is restored, but the
            // ad view is still set up below.
            Bundle response = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", null);

            if(response.getInt("RESPONSE_CODE") == 0) {
                ArrayList<String> products = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> receipts = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                // The item and data lists are parallel, so index i pairs a product ID with its
                // purchase record.
                for(int i = 0; i < receipts.size(); i++) {
                    String receipt = receipts.get(i);
                    String product = products.get(i);

                    // give player access to bought product
                    activity.gameSession.applyPreference(product);
                }
            }
        } catch(RemoteException ex) {
            ex.printStackTrace();
        }

        // set up ad view
        activity.adView = (AdView) activity.findViewById(R.id.adView);
        AdHelper.setupAdView(activity.adView);
    }
}
