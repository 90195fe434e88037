package com.application.xeropan.dkt;

/**
 * Forwards a failure to the manager; the payload is cast, so anything other than an l.a.i.e_2
 * throws ClassCastException.
 */
public final class DktRedirectFailCallback implements l.a.e_2 {
    private final DktRedirectManager redirectManager;

    public DktRedirectFailCallback(DktRedirectManager redirectManager) {
        this.redirectManager = redirectManager;
    }

    @Override
    public final void onFail(Object o) {
        redirectManager.handleFailure((l.a.i.e_2) o);
    }
}
