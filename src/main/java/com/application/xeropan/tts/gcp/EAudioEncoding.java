/*
 * Lists the encodings GCPTTS can request; the lowercased name also becomes the saved audio file's
 * suffix.
 */
package com.application.xeropan.tts.gcp;

/**
 * Audio formats the cloud speech service is asked to return; the name is sent as is.
 */
public enum EAudioEncoding {
    MP3
}
