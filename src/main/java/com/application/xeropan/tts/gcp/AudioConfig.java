/*
 * Carries the audio part of a cloud synthesize request. GCPTTS turns it into JSON with Gson, whose
 * field names become the keys, and reads the encoding to name the temporary audio file.
 */
package com.application.xeropan.tts.gcp;

/**
 * The "audioConfig" part of a synthesize request. The field names are the ones the service reads:
 * speakingRate 1.0 is the normal speed, pitch 0 the voice's own pitch.
 */
public class AudioConfig {

    private EAudioEncoding audioEncoding;
    private float speakingRate;
    private float pitch;

    /**
     * The encoding has no default and stays null until addAudioEncoding is called; GCPTTS.speak
     * reads it to build the file suffix.
     */
    private AudioConfig() {
        speakingRate = 1.0f;
        pitch = 0.0f;
    }

    public EAudioEncoding getAudioEncoding() {
        return audioEncoding;
    }

    public static class Builder {
        private final AudioConfig audioConfig = new AudioConfig();

        public Builder addAudioEncoding(EAudioEncoding audioEncoding) {
            audioConfig.audioEncoding = audioEncoding;
            return this;
        }

        public Builder addSpeakingRate(float speakingRate) {
            audioConfig.speakingRate = speakingRate;
            return this;
        }

        public Builder addPitch(float pitch) {
            audioConfig.pitch = pitch;
            return this;
        }

        public AudioConfig build() {
            return audioConfig;
        }
    }
}
