/*
 * Plain holder with no logic of its own: every field can be replaced through its setter after
 * construction, and nothing here waits on or resolves either promise, so whatever consumes it must
 * handle completion, failure and ordering.
 */
package com.application.xeropan.chat.model;

import org.jdeferred.Promise;

/**
 * Pairs a pending bot message with the Promise handles for its text and audio, plus the timeToLoading
 * value passed in.
 */
public class PendingMessage {

    protected ChatMessageDTO message;
    /**
     * Raw Promise types, so done and fail callbacks receive untyped values and callers must cast
     * them; the compiler checks none of the result types.
     */
    protected Promise promise;
    protected Promise audioPromise;
    /**
     * Stored exactly as passed, with no unit or range check here.
     */
    protected int timeToLoading;

    public PendingMessage(ChatMessageDTO message, Promise promise, Promise audioPromise, int timeToLoading) {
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

    public Promise getPromise() {
        return promise;
    }

    public void setPromise(Promise promise) {
        this.promise = promise;
    }

    public Promise getAudioPromise() {
        return audioPromise;
    }

    public void setAudioPromise(Promise audioPromise) {
        this.audioPromise = audioPromise;
    }

    public int getTimeToLoading() {
        return timeToLoading;
    }

    public void setTimeToLoading(int timeToLoading) {
        this.timeToLoading = timeToLoading;
    }
}
