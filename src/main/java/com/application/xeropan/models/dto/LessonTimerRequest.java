/*
 * Pairs a flag with a long, written to JSON under init_new_session and burned_time. The only
 * constructor takes both values, so code that creates one sets them together.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class LessonTimerRequest {


    @SerializedName("init_new_session")
    protected boolean startNewSession;

    /**
     * Stored and returned unchanged; nothing here converts or checks the value.
     */
    @SerializedName("burned_time")
    protected long burnedTime;

    public boolean isStartNewSession() {
        return startNewSession;
    }

    public void setStartNewSession(boolean startNewSession) {
        this.startNewSession = startNewSession;
    }

    public long getBurnedTime() {
        return burnedTime;
    }

    public void setBurnedTime(long burnedTime) {
        this.burnedTime = burnedTime;
    }

    public LessonTimerRequest(boolean startNewSession, long burnedTime) {
        this.startNewSession = startNewSession;
        this.burnedTime = burnedTime;
    }
}
