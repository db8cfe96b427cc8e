package net.lanbetix.hypermaze;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final PlayActivity activity;

    AdCloseListener(PlayActivity activity1) {
        activity = activity1;
    }

    /**
     * Ends the play activity whenever this callback fires.
     */
    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
