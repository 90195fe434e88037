/*
 * Shared stateless completion listener that stops a finished MediaPlayer and resets it to idle,
 * ready for a new data source.
 */
package com.application.xeropan.core.audio;

public final class AudioCompletionListener implements android.media.MediaPlayer.OnCompletionListener {

    public static final AudioCompletionListener instance = new AudioCompletionListener();

    private AudioCompletionListener() {
    }

    @Override
    public final void onCompletion(android.media.MediaPlayer mp) {
        mp.stop();
        mp.reset();
    }
}
