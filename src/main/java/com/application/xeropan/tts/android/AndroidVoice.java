/*
 * Holds the voice settings for the device engine. They are filled in through a builder that starts
 * from English at normal pitch and rate.
 */
package com.application.xeropan.tts.android;

import java.util.Locale;

/**
 * Language, pitch and speaking rate for the device's text-to-speech engine; 1.0 is the normal
 * pitch and rate.
 */
public class AndroidVoice {

    private Locale locale;
    private float pitch;
    private float speakingRate;

    /**
     * Private, so instances come only from Builder; any setting the builder is not given keeps
     * these defaults.
     */
    private AndroidVoice() {
        locale = Locale.ENGLISH;
        pitch = 1.0f;
        speakingRate = 1.0f;
    }

    public Locale getLocale() {
        return locale;
    }

    public float getPitch() {
        return pitch;
    }

    public float getSpeakingRate() {
        return speakingRate;
    }

    public static class Builder {
        /**
         * One AndroidVoice per builder: each add call changes it in place and build returns that
         * same object, so a setting added after build still reaches it.
         */
        private final AndroidVoice androidVoice = new AndroidVoice();

        public Builder addLanguage(Locale locale) {
            androidVoice.locale = locale;
            return this;
        }

        public Builder addPitch(float pitch) {
            androidVoice.pitch = pitch;
            return this;
        }

        public Builder addSpeakingRate(float speakingRate) {
            androidVoice.speakingRate = speakingRate;
            return this;
        }

        public AndroidVoice build() {
            return androidVoice;
        }
    }
}
