package net.lanbetix.hypermaze;

import android.media.MediaPlayer;

/** A listener that makes the video loop */
class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPanel panel;

	LoopingPreparedListener(VideoPanel panel) {
		this.panel = panel;
	}

	// make the video repeat
	@Override
	public void onPrepared(MediaPlayer player) {
		// Looping can only be set on the player VideoView prepares, so it is set in this callback.
		player.setLooping(true);
	}
}
