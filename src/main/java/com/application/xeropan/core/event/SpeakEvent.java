/*
 * Carries one string, fixed at construction, for whoever handles this event to speak.
 */
package com.application.xeropan.core.event;

/**
 * Asks the listening screen to read the given text aloud.
 */
public class SpeakEvent extends Event {

    private String text;

    public SpeakEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
