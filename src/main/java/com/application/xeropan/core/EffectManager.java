/*
 * Plays sound effects without keeping any state: each static call opens the raw resource in a new
 * MediaPlayer and starts it.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sound effects from raw resources. Each call gets its own player, so effects may
 * overlap, and the player is released as soon as the effect ends.
 */
public class EffectManager {

    private EffectManager() {
    }

    /**
     * A resource that cannot be opened plays nothing.
     */
    public static void playResource(Context context, int resource) {
        // A missing context or resource id 0 means there is nothing to play.
        if (context == null || resource == 0) {
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resource);
        if (mediaPlayer == null) {
            return;
        }
        // Releasing on completion frees the player even though no field keeps a reference to it.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }
}
