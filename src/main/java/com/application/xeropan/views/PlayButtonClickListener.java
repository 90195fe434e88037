/*
 * Click listener for the normal-speed button; forwards each click to
 * YouTubePlayer.onNormalSpeedClick, which starts playback at speed 1 and hides the speed chooser.
 */
package com.application.xeropan.views;

import android.view.View;

public final class PlayButtonClickListener implements View.OnClickListener {
    private final YouTubePlayer youTubePlayerView;

    public PlayButtonClickListener(YouTubePlayer youTubePlayer) {
        this.youTubePlayerView = youTubePlayer;
    }

    @Override
    public final void onClick(View view) {
        this.youTubePlayerView.onNormalSpeedClick(view);
    }
}
