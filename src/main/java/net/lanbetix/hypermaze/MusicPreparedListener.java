/*
 * Once the player is prepared, starts the HomeActivity's staticVideo player and makes the prepared
 * MediaPlayer loop.
 */
package net.lanbetix.hypermaze;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    final HomeActivity activity;

    MusicPreparedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // start playing music
        activity.staticVideo.start();
        // repeat music
        mediaPlayer.setLooping(true);
    }
}
