/*
 * Pairs an image button with the Uri of the picture chosen for it and the owning PicturesActivity.
 */
package net.lanbetix.hypermaze;

import android.net.Uri;
import android.widget.ImageButton;

class PictureEntry {
    final PicturesActivity activity;
    ImageButton button;
    Uri uri;

    public PictureEntry(PicturesActivity activity, ImageButton button, Uri uri) {
        this.activity = activity;
        this.button = button;
        this.uri = uri;
    }
}
