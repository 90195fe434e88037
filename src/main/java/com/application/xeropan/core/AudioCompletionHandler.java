/*
 * Bridges a MediaPlayer completion event to XAudioManager: when playback ends, the deferred fixed
 * at construction and the finished player are handed to the manager's completeCurrent method.
 */
package com.application.xeropan.core;

import android.media.MediaPlayer;

public final class AudioCompletionHandler implements MediaPlayer.OnCompletionListener {
    public AudioCompletionHandler(XAudioManager audioManager, org.jdeferred.Deferred completionListener) {
        this.audioManager = audioManager;
        this.completionListener = completionListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
		audioManager.completeCurrent(completionListener, mp);
	}

	private final XAudioManager audioManager;
	private final org.jdeferred.Deferred completionListener;
}
