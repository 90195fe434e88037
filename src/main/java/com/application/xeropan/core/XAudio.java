/*
 * Gives XAudioManager an audio item's numeric id and the URL it loads from.
 */
package com.application.xeropan.core;

/**
 * An audio XAudioManager can load and play: a remote or file URL, or a raw resource whose id is
 * also used as its URL.
 */
public interface XAudio {

    int getId();

    String getUrl();
}
