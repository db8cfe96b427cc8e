package net.lanbetix.hypermaze;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageButton;

class PictureItem {
    final PicturesActivity activity;
    Bitmap thumbnail;
    ImageButton button;
    int dirVal;
    boolean positive;
    Uri uri;
    boolean bevel, label;

    PictureItem(PicturesActivity activity, PictureEntry entry, boolean bevel, boolean label) {
        this.activity = activity;
        button = entry.button;
        // The button's tag must be a Point: x is the direction, and a y of 0 marks the positive sign.
        Point p = (Point)button.getTag();
        dirVal = p.x;
        positive = p.y == 0;
        uri = entry.uri;
        this.bevel = bevel;
        this.label = label;
    }
}
