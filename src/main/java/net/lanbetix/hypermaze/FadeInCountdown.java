/*
 * A timer stage that ignores ticks; when it finishes it starts the HomeActivity's staticVideo
 * player and then its hyperTimer, which hands control to the next timed stage.
 */
package net.lanbetix.hypermaze;

import android.os.CountDownTimer;

class FadeInCountdown extends CountDownTimer {

    final HomeActivity activity;

    FadeInCountdown(HomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // do nothing
    }

    @Override
    public void onFinish() {
        // restart music and the fade-out animation
        activity.staticVideo.start();
        activity.hyperTimer.start();
    }
}
