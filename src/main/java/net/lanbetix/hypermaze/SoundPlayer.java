/*
 * Wraps one MediaPlayer that plays raw resources of the activity and remembers which resource is
 * loaded. loadResource resets the player and prepares the new resource synchronously. playResource
 * rewinds or resumes the loaded sound, or loads and starts a different one. release must come
 * last, since it nulls the player every other method uses.
 */
package net.lanbetix.hypermaze;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

class SoundPlayer {

    int currentResId;
    final PlayActivity activity;
    MediaPlayer player;
    boolean looping;

    public SoundPlayer(PlayActivity activity, int resId, boolean looping) {
        this.activity = activity;
        player = new MediaPlayer();
        this.looping = looping;
        // A resId of 0 or less leaves the new player without a data source.
        if (resId > 0) {
            loadResource(resId);
        }
    }

    public void loadResource(int resId) {
        AssetFileDescriptor afd = activity.getResources().openRawResourceFd(resId);
        if (afd != null) {
            try {
                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                if (looping) {
                    player.setLooping(true);
                }
                // Set only after a successful prepare, so a failed load keeps the previous id.
                currentResId = resId;
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
    }

    public void playResource(int resId) {
        if (resId == currentResId) {
            togglePlayback();
        } else {
            loadResource(resId);
            player.start();
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void togglePlayback() {
        if (player.isPlaying()) {
            // While playing, this jumps back to the start and keeps playing rather than stopping.
            player.seekTo(0);
        } else {
            player.start();
        }
    }

    public void pause() {
        player.pause();
        player.seekTo(0);
    }

    public void release() {
        player.release();
        player = null;
    }
}
