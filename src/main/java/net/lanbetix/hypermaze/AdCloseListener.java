package net.lanbetix.hypermaze;

import com.google.android.gms.ads.a_2;

class AdCloseListener extends a_2 {
    final PlayActivity activity;

    AdCloseListener(PlayActivity activity1) {
        activity = activity1;
    }

    /**
     * Ends the play activity whenever this callback fires.
     */
    @Override
    public void c() {
        activity.finish();
    }
}
