/*
 * Event carrying one of three CTA values, set at construction and replaceable through setCta.
 */
package com.application.xeropan.core.event;

public class ChatBotCTAEvent extends Event {

    protected CTA cta;

    public enum CTA{
        RETRY,
        CONTINUE,
        FINISH
    }

    public ChatBotCTAEvent(CTA cta){
        this.cta = cta;
    }

    public CTA getCta() {
        return cta;
    }

    public void setCta(CTA cta) {
        this.cta = cta;
    }
}
