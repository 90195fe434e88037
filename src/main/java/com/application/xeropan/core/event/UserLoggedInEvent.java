/*
 * Event reporting a login together with the context it happened in; the context can be changed
 * later through the setter.
 */
package com.application.xeropan.core.event;

public class UserLoggedInEvent extends Event {

    /**
     * The three contexts a login event can report.
     */
    public enum LoginContext {
        PROFILE, ISLAND, CLASSROOM
    }

    private LoginContext loginContext;

    public UserLoggedInEvent(LoginContext loginContext) {
        this.loginContext = loginContext;
    }

    public LoginContext getLoginContext() {
        return loginContext;
    }

    public void setLoginContext(LoginContext loginContext) {
        this.loginContext = loginContext;
    }
}
