/*
 * Ready callback built by setPlaybackSpeedAndStart; it carries the requested speed until the
 * library player is ready, then hands both to playAtSpeed, which maps any speed below 1 to half
 * rate and anything else to normal rate.
 */
package com.application.xeropan.views;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class PlaybackSpeedCallback implements YouTubePlayerCallback {
    private final YouTubePlayer youTubePlayerView;
    private final float speed;

    public PlaybackSpeedCallback(YouTubePlayer youTubePlayer, float f) {
        this.youTubePlayerView = youTubePlayer;
        this.speed = f;
    }

    @Override
    public final void onYouTubePlayer(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
        this.youTubePlayerView.playAtSpeed(this.speed, youTubePlayer);
    }
}
