/*
 * Listener fired when the YouTubePlayer reports that a video is starting; it calls stopAllAudio on
 * the captured ContentContainer and keeps no other state.
 */
package com.application.xeropan.uielements;

import com.application.xeropan.views.YouTubePlayer;

public final class StopAudioOnVideoStartListener implements YouTubePlayer.OnStartVideoListener {

    private final ContentContainer contentContainer;

    public StopAudioOnVideoStartListener(ContentContainer contentContainer) {
        this.contentContainer = contentContainer;
    }

    @Override
    public final void onEvent() {
        contentContainer.stopAllAudio();
    }
}
