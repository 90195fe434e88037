/*
 * Event pairing an integer level with a LoginContext that is either CONTACTS or SETTINGS. Both are
 * set in the constructor and only read afterwards.
 */
package com.application.xeropan.core.event;

public class LoggedInAndUpdateIslandEvent extends Event {

    public enum LoginContext {
        CONTACTS,
        SETTINGS
    }
    private int currentLevel;
    private LoginContext loginContext;

    public LoggedInAndUpdateIslandEvent(int currentLevel, LoginContext loginContext) {
        this.currentLevel = currentLevel;
        this.loginContext = loginContext;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public LoginContext getLoginContext() {
        return loginContext;
    }
}
