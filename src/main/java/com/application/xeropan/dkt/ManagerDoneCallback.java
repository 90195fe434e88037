/*
 * jdeferred done callback that casts the raw result to MultipleResults and passes it to
 * handleManagerResult; any other result type throws ClassCastException.
 */
package com.application.xeropan.dkt;

public final class ManagerDoneCallback
    implements org.jdeferred.DoneCallback
{

    private final DktRedirectManager manager;

    public ManagerDoneCallback(DktRedirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDone(Object result) {
        manager.handleManagerResult((org.jdeferred.multiple.MultipleResults) result);
    }
}
