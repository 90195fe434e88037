/*
 * Listener fired when a ContentAudio reports that audio is starting; it calls stopAllMedia on the
 * captured ContentContainer and keeps no other state.
 */
package com.application.xeropan.uielements;

import com.application.xeropan.views.Content.ContentAudio;

public final class ContentStartAudioListener implements ContentAudio.OnStartAudioListener {

    private final ContentContainer contentContainer;

    public ContentStartAudioListener(ContentContainer contentContainer) {
        this.contentContainer = contentContainer;
    }

    @Override
    public final void onEvent() {
        contentContainer.stopAllMedia();
    }
}
