/*
 * Turns each chosen picture into a cell-sized square thumbnail off the UI thread, optionally
 * bevelled and labelled, and saves it as PNG at the path PicturesActivity gives for its slot.
 * loadPictures handles the items in order and publishes each finished index, and updateThumbnail,
 * on the UI thread, puts that bitmap on the item's button. onPreExecute disables the controls;
 * onLoadFinished shows any error, hides both progress views and enables the controls again.
 */
package net.lanbetix.hypermaze;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PictureLoadTask extends AsyncTask<PictureItem, Integer, String> {
    final PicturesActivity activity;
    /**
     * Set by loadPictures so updateThumbnail can map a published index back to its item.
     */
    PictureItem[] items;

    PictureLoadTask(PicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Progress shows 1 here, then index+2 after each item: with 3 items it runs 1, 2, 3, 4.
        activity.progressBar.setProgress(1);
        activity.setControlsEnabled(false);
    }

    @Override
    protected String doInBackground(PictureItem... items) {
        return loadPictures(items);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateThumbnail(values);
    }

    @Override
    protected void onPostExecute(String error) {
        onLoadFinished(error);
    }

    protected String loadPictures(PictureItem... items) {
        this.items = items;
        // Stops at the first failing picture; the ones before it are already saved and shown.
        for (int i = 0, count = items.length; i < count; i++) {
            String error = loadPicture(items[i]);
            if (error != null)
                return  error + " from " + items[i].uri;
            publishProgress(i);
        }
        return null;
    }

    String loadPicture(PictureItem item) {
        Uri uri = item.uri;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        // A picture already cellSize square comes back from extractThumbnail as this very bitmap,
        // which the bevel and label then draw on.
        opts.inMutable = true;
        FileOutputStream out = null;
        // The message moves forward with each stage, so the catch reports the step that failed.
        String error = "Unable to open picture";
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            Bitmap bm = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            if (bm == null)
                return "Unable to load picture";
            error = "Unable to process picture";
            // Center-cropped to a cellSize square. OPTIONS_RECYCLE_INPUT frees the full-size
            // decode.
            item.thumbnail = ThumbnailUtils.extractThumbnail(bm, (int)activity.cellSize,
                (int)activity.cellSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            return error;
        }
        if (item.thumbnail == null)
            return error;
        ExifInterface exif = null;
        // EXIF orientation values 6, 3 and 8 call for turns of 90, 180 and 270 degrees; any other
        // value, or a failure reading the tag, leaves angle 0 and the thumbnail unrotated.
        float angle = 0;
        try {
            exif = new ExifInterface(uri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case 6:
                    angle = 90;
                    break;
                case 3:
                    angle = 180;
                    break;
                case 8:
                    angle = 270;
                    break;
                default:
                    angle = 0;
            }
            new Matrix().setRotate(angle);
        } catch (Exception e) {
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);
            // Rotating a square keeps its size, so cellSize still fits both sides.
            item.thumbnail = Bitmap.createBitmap(item.thumbnail, 0, 0,
                (int)activity.cellSize, (int)activity.cellSize,
                matrix, false);
        }
        // The bevel goes on first and the label second, so the label's brightening lands on top of
        // the shaded edges.
        if (item.bevel)
            darkenEdges(item.thumbnail);
        if (item.label)
            drawLabel(item.thumbnail, item.dirVal, item.positive);
        String path = activity.pictureFileOf(item.dirVal, item.positive);
        try {
            out = new FileOutputStream(path);
            item.thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return "Unable to save file";
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    return "Unable to close file";
                }
        }
        return null;
    }

    /**
     * Lightens the left and top bands by up to 40 and darkens the right and bottom by up to 40,
     * fading inward over a band 9% of the side. For size 100 the band is 9: x=0 gets +40, x=8 +4,
     * x=99 -40, x=91 -4. Corner pixels get both passes.
     */
    void darkenEdges(final Bitmap bm) {
        // For simplicity, assume square thumbnail
        int size = bm.getWidth();
        int width = (int)(size * 0.09f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < width; x++) // first edge
                bm.setPixel(x, y, shade(bm.getPixel(x, y), (int)(40f * (1f - (float)x / width))));
            for (int x = size - width; x < size; x++) // last edge
                bm.setPixel(x, y, shade(bm.getPixel(x, y), (int)(-40f * (1f + ((float)x - (float)size + 1f) / width))));
        }
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < width; y++) // first edge
                bm.setPixel(x, y, shade(bm.getPixel(x, y), (int)(40f * (1f - (float)y / width))));
            for (int y = size - width; y < size; y++) // last edge
                bm.setPixel(x, y, shade(bm.getPixel(x, y), (int)(-40f * (1f + ((float)y - (float)size + 1f) / width))));
        }
    }

    /**
     * Color.rgb yields a fully opaque colour, so the input alpha is dropped.
     */
    int shade(final int argb, int level) {
        return Color.rgb(clampColor(Color.red(argb), level),
            clampColor(Color.green(argb), level),
            clampColor(Color.blue(argb), level));
    }

    /**
     * Clamps to 0..255: 250+40 gives 255, and 20-40 gives 0.
     */
    int clampColor(int value, int level) {
        return Math.max(Math.min(value + level, 255), 0);
    }

    /**
     * Draws the label in white on a transparent scratch bitmap of the same width, centred by its
     * text bounds. It then brightens each pixel inside those bounds by a quarter of the scratch
     * red value, so full text pixels gain 63 and the rest gain nothing.
     */
    void drawLabel(Bitmap bm, int axis, boolean positive) {
        int width = bm.getWidth();
        Bitmap text = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(text);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(width * 0.55f);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect bounds = new Rect();
        // The sign comes from the slot: a positive one gets "+".
        String axisText = (positive? "+" : "-") + Walls.axisLabels[axis];
        paint.getTextBounds(axisText, 0, axisText.length(), bounds);
        int x1 = width / 2 - bounds.centerX(),
            x0 = x1 + bounds.left, w = x0 + bounds.width(),
            y1 = width / 2 - bounds.centerY(),
            y0 = y1 + bounds.top, h = y0 + bounds.height();
        canvas.drawText(axisText, x1, y1, paint);
        for (int x = x0; x <= w; x++)
            for (int y = y0; y <= h; y++)
                bm.setPixel(x, y, shade(bm.getPixel(x, y), (int)(Color.red(text.getPixel(x, y)) / 4f)));
        text.recycle();
    }

    protected void updateThumbnail(Integer... values) {
        // Progress is only advanced while the bar is visible.
        if (activity.progressBar.getVisibility() == View.VISIBLE)
            activity.progressBar.setProgress(values[0] + 2);
        PictureItem item = items[values[0]];
        item.button.setImageBitmap(item.thumbnail);
        // Registered only once a thumbnail is on the button.
        activity.registerForContextMenu(item.button);
    }

    /**
     * Runs on the UI thread once, after the last item or the first error.
     */
    protected void onLoadFinished(String error) {
        if (error != null)
            activity.showError(error);
        activity.progressBar.setVisibility(View.GONE);
        activity.progressCircle.setVisibility(View.GONE);
        activity.setControlsEnabled(true);
    }
}
