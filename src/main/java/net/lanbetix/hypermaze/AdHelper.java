/*
 * Prepares an AdView: a null view is ignored, the view is hidden when renderer option 7 is set,
 * and otherwise it gets a listener built around it and loads a request that lists test devices,
 * including the emulator, and is tagged for child-directed treatment.
 */
package net.lanbetix.hypermaze;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AdHelper {

    public static void setupAdView(AdView view) {
        if (view == null)
            return;

        if (MazeRenderer.getInstance().isOptionSet(7)) {
            view.setVisibility(View.GONE);
        } else {
            AdRequest request = buildRequest();
            view.setAdListener(new AdHideListener(view));
            // load ad
            view.loadAd(request);
        }
    }

    public static AdRequest buildRequest() {
        // build ad request
        return new AdRequest.Builder()
                // add test devices
                .addTestDevice("5EE24399D910C7719DF9681846B49ED2")
                .addTestDevice("A521581737E137BA3B73DE6DCE5B7F3D")
                .addTestDevice("152DAE987F3F959351DE0C83288AD003")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .tagForChildDirectedTreatment(true)
                .build();
    }

}
