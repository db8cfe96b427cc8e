/*
 * Listens to a banner ad view, and when its ad fails to load, destroys the view and removes it
 * from the layout.
 */
package net.lanbetix.hypermaze;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class AdHideListener extends AdListener {
	final AdView adView;
	
	AdHideListener(AdView v) {
		adView = v;
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		super.onAdFailedToLoad(error);
		adView.destroy();
		adView.setVisibility(View.GONE);
	}
}
