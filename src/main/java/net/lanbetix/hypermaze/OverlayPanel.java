/*
 * Base for a HUD panel drawn over one camera view. The constructor stacks up to three views at one
 * position in the overlay layout: a label container (only with the HUD on), a background holding
 * subclass content, and a fade image, each later view drawing above the earlier. Subclasses fill
 * and size the content; active picks whether showContent or hideContent runs, and applyAlpha then
 * shows either the background or the fade image. Label text changes are posted to the UI thread.
 */
package net.lanbetix.hypermaze;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** a display area to show the view direction */
abstract class OverlayPanel {
	@SuppressWarnings("javadoc")
	final MazeCamera owner;

	/** text fields for displaying the view direction */
	TextView primaryText, secondaryText, tertiaryText;
	/**
	 * Created only when createLabels is asked for more than two labels, and null otherwise, which
	 * showValues and the clear task check.
	 */
	TextView extraText, extraSubText;

	/** the container holding the panel content */
	RelativeLayout backgroundLayout;

	/** an image to be faded in or out */
	ImageView fadeImage;

	/** the relative positioning container for the text fields */
	RelativeLayout labelLayout;

	/** whether the panel content is currently shown */
	boolean active;
	
	/**
	 * Fade levels; applyAlpha uses the larger of the two.
	 */
	float fadeIn, fadeOut;
	
	/** creates a new hud element
	 * 
	 * @param owner  the context for this panel
	 */
	public OverlayPanel(MazeCamera owner, int x, int y, int w, int h) {
		this.owner = owner;
		this.active = false;
		this.fadeIn = 0;
		this.fadeOut = 0;
		// find the HUD layout
		RelativeLayout hudFrame = (RelativeLayout)MazeRenderer.activity.findViewById(R.id.camOverlayLayout);
		RelativeLayout.LayoutParams pos = new RelativeLayout.LayoutParams(w, h);
		pos.leftMargin = x;
		pos.topMargin = y;
		if (MazeRenderer.hud) {
			labelLayout = new RelativeLayout(MazeRenderer.activity);
			hudFrame.addView(labelLayout, pos);
		}
		
		// add content
		backgroundLayout = new RelativeLayout(MazeRenderer.activity);
		backgroundLayout .setBackgroundResource(R.drawable.fade);
		hudFrame.addView(backgroundLayout, pos);
		// initContent runs inside this superclass constructor, after backgroundLayout exists but
		// before fadeImage is created and before any subclass constructor body runs.
		initContent(w);
		
		fadeImage = new ImageView(MazeRenderer.activity);
		fadeImage .setImageResource(R.drawable.fade);
        fadeImage.setScaleType(ImageView.ScaleType.FIT_XY);
    	hudFrame.addView(fadeImage, pos);
    	fadeImage.setVisibility(View.GONE);
		// Every panel starts inactive; hideContent runs last because fadeImage must exist for the
		// applyAlpha it may call.
		hideContent();
	}

	abstract void initContent(int w);

	/**
	 * Builds the labels once, doing nothing without a label container or when labels exist. If the
	 * move count reached the size limit with wallOptions[6] off, the new labels are removed at
	 * once.
	 */
	void createLabels(int n) {
		if (labelLayout == null)
			return;
		if (primaryText != null)
			return;

		int padding = MazeRenderer.dpToPixels(3);
		primaryText = createLabel(RelativeLayout.CENTER_IN_PARENT, -1, padding);
		secondaryText = createLabel(RelativeLayout.CENTER_VERTICAL, -1, padding);
		tertiaryText = createLabel(RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, padding);
		if (n > 2) {
			extraText = createLabel(RelativeLayout.CENTER_HORIZONTAL, -1, padding);
			extraSubText = createLabel(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM, padding);
		} else
			extraSubText = extraText = null;

		if (!MazeRenderer.wallOptions[6] && MazeRenderer.moveCount >= MazeRenderer.sizeLimit)
			destroy();
	}

	/**
	 * A crossAlign of -1 adds no second rule; each label shows a question mark until showValues
	 * runs.
	 */
	TextView createLabel(int align, int crossAlign, int padding) {
		RelativeLayout.LayoutParams labelPos = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelPos.addRule(align);
		if (crossAlign >= 0)
			labelPos.addRule(crossAlign);

		TextView text = new TextView(MazeRenderer.activity);
		text.setText("?");
		text.setPadding(padding*2, padding, padding*2, padding);
		text.setTextAppearance(MazeRenderer.activity, android.R.style.TextAppearance_Large);
		text.setBackgroundColor(MazeRenderer.activity.getResources().getColor(R.color.hud_background));
		text.setLayoutParams(labelPos);
		labelLayout.addView(text);
		return text;
	}

	void setBounds(int x, int y, int w, int h) {
		RelativeLayout.LayoutParams geom = (RelativeLayout.LayoutParams)backgroundLayout.getLayoutParams();

		boolean widthChanged = (geom.width != w);
		if ((geom.leftMargin != x) || (geom.topMargin != y) || (geom.width != w) || (geom.height != h)) {
			geom.width = w;
			geom.height = h;
			// The background's params are changed in place and shared with the label container and
			// the fade image, so all three keep one position.
			RelativeLayout.LayoutParams pos = geom;
			pos.leftMargin = x;
			pos.topMargin = y;
			if (labelLayout != null)
				labelLayout.setLayoutParams(pos);
			backgroundLayout.setLayoutParams(pos);
		} else
			geom = null;

		// widthChanged was taken before the params changed; geom is null when nothing changed,
		// leaving the fade image alone, but the show or hide step always runs.
		if (widthChanged)
			resize(w);
		if (geom != null)
			fadeImage .setLayoutParams(geom);
		if (active)
			showContent();
		else
			hideContent();
	}
	
	abstract void resize(int w);

	void refreshLabels() {
		if (labelLayout != null)
			MazeRenderer.activity.runOnUiThread (new PanelRefreshTask(this));
	}

	/**
	 * Secondary and tertiary show both ends of the second axis; the extra pair does the same for
	 * the third axis.
	 */
	void showValues(Orientation view, boolean shipCoordinates) {
		setLabelText(primaryText, view.axes[0], true, shipCoordinates);
		setLabelText(secondaryText, view.axes[1], true, shipCoordinates);
		setLabelText(tertiaryText, view.axes[1], false, shipCoordinates);
		if (extraText != null) {
			setLabelText(extraText, view.axes[2], true, shipCoordinates);
			setLabelText(extraSubText, view.axes[2], false, shipCoordinates);
		}
	}

	void setLabelText(TextView text, Axis dir, boolean positive, boolean shipCoordinates) {
		String name = positive ? Walls.signedAxisName(dir) : Walls.oppositeAxisName(dir);
		// For example, an axis of dimension 1 with nomPosition[1] at 3 gets ":3" appended.
		if (shipCoordinates)
			name += ":" + Integer.toString(MazeRenderer.nomPosition[dir.dim]);
		text.setText(name);
	}

	void clearLabels() {
		if (labelLayout != null)
			MazeRenderer.activity.runOnUiThread (new ClearLabelsTask(this));
	}

	/** removes this HUD */
	void destroy() {
		// The clear task is posted before labelLayout is nulled, since clearLabels checks it;
		// afterwards refreshLabels, clearLabels and createLabels do nothing.
		clearLabels();
		labelLayout = null;
	}

	boolean isActive() {
		return active;
	}

	void setActive(boolean active) {
		if (active != this.active) {
			this.active = active;
			if (active)
				showContent();
			else
				hideContent();
		}
	}
	
	void setFadeIn(float fadeIn) {
		if (this.fadeIn != fadeIn) {
			this.fadeIn = fadeIn;
			applyAlpha();
		}
	}
	
	void setFadeOut(float fadeOut) {
		if (this.fadeOut != fadeOut) {
			this.fadeOut = fadeOut;
			applyAlpha();
		}
	}
	
	@SuppressLint("NewApi")
	void applyAlpha() {
		// The image alpha is set only from Honeycomb on; before that an alpha under .3 counts as
		// 0, so fades .2 and .1 keep the image hidden.
		float alpha = Math.max(fadeIn, fadeOut);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			fadeImage.setAlpha(alpha);
		else if (alpha < .3f)
			alpha = 0;

		// Inactive shows the background and hides the fade image; active hides the background and
		// shows the fade image once alpha is above 0.
		if (!active) {
			if (backgroundLayout.getVisibility() != View.VISIBLE)
				backgroundLayout.setVisibility(View.VISIBLE);
			if (fadeImage.getVisibility() == View.VISIBLE)
				fadeImage.setVisibility(View.GONE);
		} else {
			if ((alpha > 0) && (fadeImage.getVisibility() != View.VISIBLE))
				fadeImage.setVisibility(View.VISIBLE);
			if (backgroundLayout.getVisibility() == View.VISIBLE)
				backgroundLayout.setVisibility(View.GONE);
		}	
	}
	
	abstract void hideContent();
	
	abstract void showContent();
}
