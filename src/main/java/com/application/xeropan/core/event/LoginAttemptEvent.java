/*
 * Event carrying one of four State values, set in the constructor.
 */
package com.application.xeropan.core.event;

public class LoginAttemptEvent extends Event {
    public enum State {
        START, ERROR, SUCCESS, RESET
    }

    /**
     * The constructor always overwrites this initial value, so passing null leaves state null.
     */
    private State state = State.START;

    public LoginAttemptEvent(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
