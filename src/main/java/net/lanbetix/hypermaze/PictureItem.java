package net.lanbetix.hypermaze;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageButton;

class PictureItem {
    final PicturesActivity activity;
    Bitmap thumbnail;
    ImageButton button;
    int column;
    boolean firstRow;
    Uri uri;
    boolean shadow, label;

    PictureItem(PicturesActivity activity, PictureEntry entry, boolean shadow, boolean label) {
        this.activity = activity;
        button = entry.button;
        // The button's tag must be a Point: x is the column, and a y of 0 marks the first row.
        Point p = (Point)button.getTag();
        column = p.x;
        firstRow = p.y == 0;
        uri = entry.uri;
        this.shadow = shadow;
        this.label = label;
    }
}
