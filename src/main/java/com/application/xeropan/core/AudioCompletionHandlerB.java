/*
 * Same bridge as the current-audio handler, but for the background path: on playback end, the
 * stored deferred and the finished player go to XAudioManager.completeBackground.
 */
package com.application.xeropan.core;

import android.media.MediaPlayer;

public final class AudioCompletionHandlerB implements MediaPlayer.OnCompletionListener {
    public AudioCompletionHandlerB(XAudioManager audioManager, org.jdeferred.Deferred completionListener) {
        this.audioManager = audioManager;
        this.completionListener = completionListener;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
		audioManager.completeBackground(completionListener, mp);
	}

	private final XAudioManager audioManager;
	private final org.jdeferred.Deferred completionListener;
}
