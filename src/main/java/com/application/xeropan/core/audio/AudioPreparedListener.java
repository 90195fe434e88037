/*
 * Prepared listener that calls restart on its AudioPlayer, seeking to zero and starting playback
 * once preparation completes.
 */
package com.application.xeropan.core.audio;

import android.media.MediaPlayer;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final AudioPlayer player;

    public AudioPreparedListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        player.restart(mp);
    }
}
