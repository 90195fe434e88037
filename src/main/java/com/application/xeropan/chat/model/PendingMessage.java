package com.application.xeropan.chat.model;

import l.a.g_2;

/**
 * Pairs a pending bot message with the g_2 handles for its text and audio, plus the timeToLoading
 * value passed in.
 */
public class PendingMessage {

    protected ChatMessageDTO message;
    protected g_2 promise;
    protected g_2 audioPromise;
    protected int timeToLoading;

    /**
     * Any argument may be null, since none is checked.
     */
    public PendingMessage(ChatMessageDTO message, g_2 promise, g_2 audioPromise, int timeToLoading) {
        this.message = message;
        this.promise = promise;
        this.audioPromise = audioPromise;
        this.timeToLoading = timeToLoading;
    }

    public ChatMessageDTO getMessage() {
        return message;
    }

    public void setMessage(ChatMessageDTO message) {
        this.message = message;
    }

    public g_2 getPromise() {
        return promise;
    }

    public void setPromise(g_2 promise) {
        this.promise = promise;
    }

    public g_2 getAudioPromise() {
        return audioPromise;
    }

    public void setAudioPromise(g_2 audioPromise) {
        this.audioPromise = audioPromise;
    }

    public int getTimeToLoading() {
        return timeToLoading;
    }

    public void setTimeToLoading(int timeToLoading) {
        this.timeToLoading = timeToLoading;
    }
}
