/*
 * Runnable that stopVideo hands to runOnUiThread; running it calls pauseVideo, which pauses the
 * player once it is ready.
 */
package com.application.xeropan.views;

public final class YouTubePlayerStopTask implements Runnable {
    private final YouTubePlayer youTubePlayerView;

    public YouTubePlayerStopTask(YouTubePlayer youTubePlayer) {
        this.youTubePlayerView = youTubePlayer;
    }

    @Override
    public final void run() {
        this.youTubePlayerView.pauseVideo();
    }
}
