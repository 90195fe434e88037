/*
 * Holds the four string parameters of a text-to-speech request: key, voice, text and audio format.
 * Unlike the other models here it does not extend DTO, and it stores every value without checking
 * it.
 */
package com.application.xeropan.chat.model;

public class SpeakRequest {
    private String key;
    private String voice;
    private String text;
    private String audioFormat;

    /**
     * All four parameters are strings, so passing them in the wrong order still compiles; callers
     * must keep the key, voice, text, audioFormat order.
     */
    public SpeakRequest(String key, String voice, String text, String audioFormat) {
        this.key = key;
        this.voice = voice;
        this.text = text;
        this.audioFormat = audioFormat;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }
}
