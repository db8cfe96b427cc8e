package net.lanbetix.hypermaze;

import android.os.CountDownTimer;
import android.view.View;

class FadeOutCountdown extends CountDownTimer {

    final HomeActivity activity;

    FadeOutCountdown(HomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // set alpha to remaining time for a linear fade
        activity.frontImage.setAlpha(millisUntilFinished / 1000f);
    }

    @Override
    public void onFinish() {
        activity.frontImage.setAlpha(0.0f);
        activity.frontImage.setVisibility(View.INVISIBLE);
        activity.backImage.setVisibility(View.VISIBLE);

        activity.fadeSwapCountdown.start();
    }
}
