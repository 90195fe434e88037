/*
 * Click listener for the slow button; forwards each click to YouTubePlayer.onSlowSpeedClick, which
 * requests speed 0.75, played at half rate, and hides the chooser.
 */
package com.application.xeropan.views;

import android.view.View;

public final class SlowPlayClickListener implements View.OnClickListener {
    private final YouTubePlayer youTubePlayerView;

    public SlowPlayClickListener(YouTubePlayer youTubePlayer) {
        this.youTubePlayerView = youTubePlayer;
    }

    @Override
    public final void onClick(View view) {
        this.youTubePlayerView.onSlowSpeedClick(view);
    }
}
