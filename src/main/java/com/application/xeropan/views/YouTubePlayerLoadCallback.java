/*
 * Ready callback created by bind; it keeps the asset passed to bind and, once the library player
 * exists, calls cueModelVideo with it, which leads through cueVideoOnUiThread to a delayed cue of
 * the view's bound asset.
 */
package com.application.xeropan.views;

import com.application.xeropan.models.content.ContentAssetModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class YouTubePlayerLoadCallback implements YouTubePlayerCallback {
    private final YouTubePlayer youTubePlayerView;
    private final ContentAssetModel asset;

    public YouTubePlayerLoadCallback(YouTubePlayer youTubePlayer, ContentAssetModel contentAssetModel) {
        this.youTubePlayerView = youTubePlayer;
        this.asset = contentAssetModel;
    }

    @Override
    public final void onYouTubePlayer(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
        this.youTubePlayerView.cueModelVideo(this.asset, youTubePlayer);
    }
}
