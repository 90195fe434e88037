/*
 * An immutable pair of id and file path; getUrl returns the path unchanged, so the XAudio contract
 * receives a file path in place of a URL.
 */
package com.application.xeropan.tts;

import com.application.xeropan.core.XAudio;

/**
 * Synthesized speech saved to a local file; XAudioManager plays it from the plain file path.
 */
public class TTSAudioItem implements XAudio {

    private final int id;
    private final String path;

    public TTSAudioItem(int id, String path) {
        this.id = id;
        this.path = path;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return path;
    }
}
