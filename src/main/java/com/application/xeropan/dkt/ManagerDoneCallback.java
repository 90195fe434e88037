package com.application.xeropan.dkt;

public final class ManagerDoneCallback
    implements l.a.d_2
{

    private final DktRedirectManager manager;

    public ManagerDoneCallback(DktRedirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDone(Object result) {
        // The result is cast without a check, so any other type throws ClassCastException.
        manager.handleManagerResult((l.a.i.c_2) result);
    }
}
