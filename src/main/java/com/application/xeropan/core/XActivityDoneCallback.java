package com.application.xeropan.core;

/**
 * The result is cast unchecked to l.a.i.c_2, so any other type throws ClassCastException.
 */
public final class XActivityDoneCallback implements l.a.d_2 {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityDoneCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone(Object result) {
        activity.broadcastNotificationResults((l.a.i.c_2) result);
    }
}
