/*
 * Delayed task posted by cueVideoOnUiThread; when run, it makes the view cue its bound asset's
 * video on the library player it carries, so the cue uses whatever asset is bound at run time, not
 * at posting time.
 */
package com.application.xeropan.views;

public final class YouTubePlayerCueTask implements Runnable {
    private final YouTubePlayer youTubePlayerView;
    private final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayerView2;

    public YouTubePlayerCueTask(YouTubePlayer youTubePlayer, com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer2) {
        this.youTubePlayerView = youTubePlayer;
        this.youTubePlayerView2 = youTubePlayer2;
    }

    @Override
    public final void run() {
        this.youTubePlayerView.cueAssetVideo(this.youTubePlayerView2);
    }
}
