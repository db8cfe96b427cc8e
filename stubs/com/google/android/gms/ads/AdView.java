// Stand-in for Google Mobile Ads (Play services ads): the banner AdView. A load completes on the main looper
// (deferred while paused) and the view then shows a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private AdListener listener;
  private boolean requested, loaded, paused;

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setTextAlign(Paint.Align.CENTER);
  }

  public void setAdListener(AdListener listener) { this.listener = listener; }

  /**
   * Loads with no ad size or unit ID set, where the library's AdView throws IllegalStateException.
   */
  public void loadAd(AdRequest request) {
    requested = true;
    loaded = false;
    post(this::finishLoad);
  }

  private void finishLoad() {
    if (!requested || loaded || paused) return;
    loaded = true;
    requestLayout();
    invalidate();
    if (listener != null) listener.onAdLoaded();
  }

  public void resume() {
    paused = false;
    if (requested && !loaded) post(this::finishLoad);
  }

  public void pause() { paused = true; }

  public void destroy() {
    listener = null;
    requested = false;
    loaded = false;
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    float density = getResources().getDisplayMetrics().density;
    // Always a 320 by 50 dp banner once loaded, with no ad size to choose as the library has.
    setMeasuredDimension(resolveSize((int) (320 * density), widthSpec),
        resolveSize(loaded ? (int) (50 * density) : 0, heightSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!loaded) return;
    canvas.drawColor(Color.LTGRAY);
    paint.setColor(Color.DKGRAY);
    paint.setTextSize(getHeight() / 2f);
    canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
  }
}
