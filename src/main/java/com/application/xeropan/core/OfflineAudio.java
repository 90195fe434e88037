/*
 * Wraps a raw resource id as an XAudio, giving the id both as its id and, in decimal text, as its
 * URL.
 */
package com.application.xeropan.core;

/**
 * A bundled raw resource played through XAudioManager; the resource id doubles as the URL, which
 * is how the loader tells it apart from remote audio.
 */
public class OfflineAudio implements XAudio {

    private final int resource;

    public OfflineAudio(int resource) {
        this.resource = resource;
    }

    @Override
    public int getId() {
        return resource;
    }

    @Override
    public String getUrl() {
        // For example resource 7 gives "7".
        return String.valueOf(resource);
    }
}
