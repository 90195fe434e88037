/*
 * Event carrying one boolean flag, set once in the constructor and read through isAvailable.
 */
package com.application.xeropan.core.event;

public class CorrectAnswerAvailabilityEvent extends Event {

    private boolean isAvailable;

    public CorrectAnswerAvailabilityEvent(boolean isAvailable){
        this.isAvailable = isAvailable;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
