package net.lanbetix.hypermaze;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

/** A panel that plays a looping static video */
class VideoPanel extends OverlayPanel {
	/**
	 * Assigned only after super(...) returns, so it is still null inside initContent and
	 * hideContent when the superclass constructor calls them.
	 */
	final MazeCamera owner;

	VideoView video;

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
	public VideoPanel(MazeCamera owner, int x, int y, int w,
			int h) {
		super(owner, x, y, w, h);
		this.owner = owner;
	}
	
	@Override
	void initContent(int w) {
		video = new VideoView(MazeRenderer.activity);
		video.setOnPreparedListener(new LoopingPreparedListener(this));
		RelativeLayout.LayoutParams videoPos = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// MATCH_PARENT together with all four parent-align rules makes the video fill
		// backgroundLayout.
		videoPos.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		videoPos.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoPos.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoPos.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backgroundLayout.addView(video, videoPos);
		// VideoView is a SurfaceView; this places its surface above the GL surface so the video is
		// visible over the maze.
		video.setZOrderMediaOverlay(true);
		// The scheme, package and raw resource name must match the app package and the file in
		// res/raw.
		Uri questionUri = Uri.parse("android.resource://net.lanbetix.hypermaze/raw/static_video");
        video.setVideoURI(questionUri);
        video.start();
	}

	@Override
	void resize(int w) {
		// the video fills its container, nothing to adjust
	}

	@Override
	void hideContent() {
        // For this panel, hidden content means the static video plays. showContent hides the video
        // and stops it.
        applyAlpha();
		video.setVisibility(View.VISIBLE);
		video.start();
	}

	@Override
	void showContent() {
		applyAlpha();
		video.setVisibility(View.GONE);
		video.stopPlayback();
		if (MazeRenderer.surface.getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY)
			MazeRenderer.surface.requestRender();
	}
}
