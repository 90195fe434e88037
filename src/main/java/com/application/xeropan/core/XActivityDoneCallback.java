package com.application.xeropan.core;

/**
 * The result is cast unchecked to MultipleResults, so any other type throws ClassCastException.
 */
public final class XActivityDoneCallback implements org.jdeferred.DoneCallback {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityDoneCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone(Object result) {
        activity.broadcastNotificationResults((org.jdeferred.multiple.MultipleResults) result);
    }
}
