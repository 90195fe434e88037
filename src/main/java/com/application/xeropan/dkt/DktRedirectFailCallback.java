package com.application.xeropan.dkt;

/**
 * Forwards a failure to the manager; the payload is cast, so anything other than OneReject
 * throws ClassCastException.
 */
public final class DktRedirectFailCallback implements org.jdeferred.FailCallback {
    private final DktRedirectManager redirectManager;

    public DktRedirectFailCallback(DktRedirectManager redirectManager) {
        this.redirectManager = redirectManager;
    }

    @Override
    public final void onFail(Object o) {
        redirectManager.handleFailure((org.jdeferred.multiple.OneReject) o);
    }
}
