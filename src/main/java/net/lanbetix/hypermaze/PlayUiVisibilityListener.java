/*
 * On any system UI visibility change, schedules UiHideTask to put the activity back into its
 * low-profile UI five seconds later.
 */
package net.lanbetix.hypermaze;

import android.os.Handler;
import android.view.View;

class PlayUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PlayActivity activity;

    PlayUiVisibilityListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        new Handler().postDelayed(new UiHideTask(this), 5000L);
    }
}
