/*
 * Stateless callback, shared as one static instance, that pauses whichever player it is handed;
 * YouTubePlayer.pauseVideo passes it to getYouTubePlayerWhenReady so the pause waits until the
 * player exists.
 */
package com.application.xeropan.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class PauseVideoCallback implements YouTubePlayerCallback {
    public static final PauseVideoCallback instance = new PauseVideoCallback();

    private PauseVideoCallback() {
    }

    @Override
    public final void onYouTubePlayer(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
        youTubePlayer.pause();
    }
}
