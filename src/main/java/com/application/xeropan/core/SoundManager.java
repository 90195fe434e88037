/*
 * Keeps one MediaPlayer in a singleton built on first use. play releases any current player before
 * creating the next, and the completion listener uses the same stop path, so at most one sample is
 * alive at a time.
 */
package com.application.xeropan.core;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sample sound at a time; starting a new one or calling stop ends the previous one.
 */
public class SoundManager {

    private static SoundManager instance;

    private final Context context;
    /**
     * Null whenever nothing is playing; stop is the only place it is released and cleared.
     */
    private MediaPlayer mediaPlayer;

    private SoundManager(Context context) {
        this.context = context;
    }

    /**
     * The instance keeps only the application context.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Resource 0, as returned for a name with no raw resource, plays nothing.
     */
    public void play(int resource) {
        // Stopping first means resource 0 also silences the sound in progress.
        stop();
        if (resource == 0) {
            return;
        }
        mediaPlayer = MediaPlayer.create(context, resource);
        if (mediaPlayer != null) {
            // On completion the player is released through stop, which also clears the field.
            mediaPlayer.setOnCompletionListener(mp -> stop());
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException on a player in a bad state; the catch
                // lets release still run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
