/*
 * Fades the inactive banner in, then pauses staticVideo, swaps which ImageView the HomeActivity
 * treats as active and inactive, and starts introTimer.
 */
package net.lanbetix.hypermaze;

import android.os.CountDownTimer;
import android.widget.ImageView;

class FadeSwapCountdown extends CountDownTimer {

    final HomeActivity activity;

    FadeSwapCountdown(HomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Alpha is the elapsed share of a fixed 1000 ms; for example, 700 ms left gives 0.3.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // set alpha to elapsed time for a linear fade
        activity.inactiveBanner.setAlpha((1000 - millisUntilFinished) / 1000f);
    }

    @Override
    public void onFinish() {
        activity.inactiveBanner.setAlpha(1.0f);
        activity.staticVideo.pause();

        // swap image views
        ImageView tmp = activity.activeBanner;
        activity.activeBanner = activity.inactiveBanner;
        activity.inactiveBanner = tmp;

        activity.introTimer.start();
    }
}
