/*
 * Fades the HomeActivity's active banner out over the countdown, then hides it, shows the inactive
 * banner and starts mazeTimer as the next stage.
 */
package net.lanbetix.hypermaze;

import android.os.CountDownTimer;
import android.view.View;

class FadeOutCountdown extends CountDownTimer {

    final HomeActivity activity;

    FadeOutCountdown(HomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Alpha equals the remaining seconds, so it runs from 1 down to 0 only over the last 1000 ms;
     * for example, 250 ms left gives 0.25.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // set alpha to remaining time for a linear fade
        activity.activeBanner.setAlpha(millisUntilFinished / 1000f);
    }

    @Override
    public void onFinish() {
        activity.activeBanner.setAlpha(0.0f);
        activity.activeBanner.setVisibility(View.INVISIBLE);
        activity.inactiveBanner.setVisibility(View.VISIBLE);

        activity.mazeTimer.start();
    }
}
