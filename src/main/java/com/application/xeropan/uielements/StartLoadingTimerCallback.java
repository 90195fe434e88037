/*
 * Timer callback that calls startLoading on the captured ContentContainer when the timer
 * completes; ContentContainer_ runs that call on the UI thread.
 */
package com.application.xeropan.uielements;

import com.application.xeropan.utils.RunTask;

public final class StartLoadingTimerCallback implements RunTask.TimerCallback {

    private final ContentContainer contentContainer;

    public StartLoadingTimerCallback(ContentContainer contentContainer) {
        this.contentContainer = contentContainer;
    }

    @Override
    public final void complete() {
        contentContainer.startLoading();
    }
}
