package net.lanbetix.hypermaze;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Wraps one MediaPlayer; currentResId keeps the last resource that loaded without error.
 */
class SoundPlayer {

    int currentResId;
    final PlayActivity activity;
    MediaPlayer player;
    boolean looping;

    public SoundPlayer(PlayActivity activity, int i2, boolean z2) {
        this.activity = activity;
        player = new MediaPlayer();
        looping = z2;
        if (i2 > 0) {
            loadResource(i2);
        }
    }

    public void loadResource(int i) {
        AssetFileDescriptor afd = activity.getResources().openRawResourceFd(i);
        if (afd != null) {
            try {
                // Reset is needed because a MediaPlayer accepts a new data source only from its
                // idle state.
                player.reset();
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                player.prepare();
                if (looping) {
                    player.setLooping(true);
                }
                // Updated only after a good load, so a failed id is loaded again next time.
                currentResId = i;
            } catch (IOException iOException) {
                iOException.printStackTrace();
            }
        }
    }

    public void playResource(int i) {
        if (i == currentResId) {
            togglePlayback();
        } else {
            loadResource(i);
            player.start();
        }
    }

    public void setVolume(float f2) {
        player.setVolume(f2, f2);
        if (!player.isPlaying()) {
            player.start();
        }
    }

    /**
     * While playing, this rewinds to the start rather than pausing.
     */
    public void togglePlayback() {
        if (player.isPlaying()) {
            player.seekTo(0);
        } else {
            player.start();
        }
    }

    public void pause() {
        player.pause();
        player.seekTo(0);
    }

    /**
     * After release player is null, so any later call throws.
     */
    public void release() {
        player.release();
        player = null;
    }
}
