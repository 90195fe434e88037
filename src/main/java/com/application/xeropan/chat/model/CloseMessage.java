/*
 * Three independent flags that a ChatMessageDTO carries through its closeMessage field. The
 * no-argument constructor leaves all three false, and each flag is read and written on its own
 * with no rule tying them together.
 */
package com.application.xeropan.chat.model;

import com.application.xeropan.models.dto.DTO;

public class CloseMessage extends DTO {

    protected boolean hasReplay;
    protected boolean hasFinish;
    protected boolean hasContinue;

    public CloseMessage() {
    }

    /**
     * Any combination is accepted, including all true or all false; nothing here checks that at
     * least one flag is set.
     */
    public CloseMessage(boolean hasReplay, boolean hasFinish, boolean hasContinue) {
        this.hasReplay = hasReplay;
        this.hasFinish = hasFinish;
        this.hasContinue = hasContinue;
    }

    public boolean isHasReplay() {
        return hasReplay;
    }

    public void setHasReplay(boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public boolean isHasFinish() {
        return hasFinish;
    }

    public void setHasFinish(boolean hasFinish) {
        this.hasFinish = hasFinish;
    }

    public boolean isHasContinue() {
        return hasContinue;
    }

    public void setHasContinue(boolean hasContinue) {
        this.hasContinue = hasContinue;
    }
}
