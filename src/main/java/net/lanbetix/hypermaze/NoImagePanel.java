package net.lanbetix.hypermaze;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A panel to display if no images are available on the assigned channel */
class NoImagePanel extends OverlayPanel {
	/**
	 * Assigned only after super(...) returns, so it is still null while initContent and
	 * hideContent run from the superclass constructor.
	 */
	final MazeCamera owner;
	TextView noImageText;
	BlinkTimer blinker;

	/** create a new panel
	 * 
	 * @param owner
	 *  the maze camera that will own the panel
	 * @param x
	 *  the horizontal coordinate of the upper left corner in screen pixels
	 * @param y
	 *  the vertical coordinate of the upper left corner in screen pixels
	 * @param w
	 *  the width in screen pixels
	 * @param h
	 *  the height in screen pixels
	 */
	public NoImagePanel(MazeCamera owner, int x, int y, int w,
			int h) {
		super(owner, x, y, w, h);
		this.owner = owner;
	}
	
	@Override
	void initContent(int w) {
		// Created here because the superclass constructor calls hideContent, which starts the
		// blinker, before this constructor's body runs.
		blinker = new BlinkTimer(this);
		noImageText = new TextView(MazeRenderer.activity);
		String leader = MazeRenderer.activity.getResources().getString(R.string.no_image);
		noImageText.setText(leader);
		// Placeholder size only; resize below sets the real one.
		noImageText.setTextSize(1000);
		noImageText.setTextColor(Color.BLUE);
		noImageText.setTypeface(null, Typeface.BOLD_ITALIC);
		noImageText.setGravity(Gravity.CENTER);
		resize(w);
		backgroundLayout.addView(noImageText, -1, -1);
	}

	@Override
	void resize(int w) {
		String leader = MazeRenderer.activity.getResources().getString(R.string.no_image);
		TextPaint p = noImageText.getPaint();
		Rect r = new Rect();
		p.getTextBounds(leader, 0, leader.length(), r);
		// The text size scales with the panel width. For example, w = 600 against a measured width
		// of 1200 gives scale 0.5 and size 250.
		float scale = (float)w/(float)r.width();
		noImageText.setTextSize(scale * 500);
	}

	@Override
	void hideContent() {
		// While the panel content is hidden the text blinks; showContent cancels the timer.
		noImageText.setVisibility(View.GONE);
		applyAlpha();
		blinker.start();
	}

	@Override
	void showContent() {
		blinker.cancel();
		applyAlpha();
		// In on-demand mode nothing redraws by itself, so a render is requested to repaint the
		// area the panel no longer covers.
		if (MazeRenderer.surface.getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY)
			MazeRenderer.surface.requestRender();
	}
}
