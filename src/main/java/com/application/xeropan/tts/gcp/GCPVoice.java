/*
 * Names the voice the cloud service should speak with; Gson writes both fields into the request
 * under their own names.
 */
package com.application.xeropan.tts.gcp;

/**
 * The "voice" part of a synthesize request: a language code such as "en-US" and a full voice name
 * that starts with it.
 */
public class GCPVoice {

    /**
     * There is no getter for languageCode; it leaves the object only through that serialization.
     */
    private final String languageCode;
    private final String name;

    public GCPVoice(String languageCode, String name) {
        this.languageCode = languageCode;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
