/*
 * Finishes the play activity when the ad it listens to is closed.
 */
package net.lanbetix.hypermaze;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final PlayActivity activity;

    AdCloseListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
