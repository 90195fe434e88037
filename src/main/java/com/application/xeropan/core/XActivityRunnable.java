/*
 * Runnable whose run calls restartProcess on the XActivity captured at construction.
 */
package com.application.xeropan.core;

public final class XActivityRunnable implements java.lang.Runnable {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityRunnable(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.restartProcess();
    }
}
