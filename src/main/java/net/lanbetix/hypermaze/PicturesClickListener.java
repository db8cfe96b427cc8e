package net.lanbetix.hypermaze;

import android.view.View;

/**
 * Forwards each click to onPictureClicked together with the clicked view.
 */
class PicturesClickListener implements View.OnClickListener {
    final PicturesActivity activity;

    PicturesClickListener(PicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPictureClicked(v);
    }
}
