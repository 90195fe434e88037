/*
 * Timer callback that installs the stored click listener as the checker's skip listener when the
 * timer completes, so the listener is attached only once the timer has run out, not when this
 * object is built.
 */
package com.application.xeropan.views;

import android.view.View;

import com.application.xeropan.utils.RunTask;

public final class CheckerTimerCallback implements RunTask.TimerCallback {
    private final Checker checker;
    private final View.OnClickListener clickListener;

    public CheckerTimerCallback(Checker checker, View.OnClickListener onClickListener) {
        this.checker = checker;
        this.clickListener = onClickListener;
    }

    @Override
    public final void complete() {
        this.checker.setSkipListener(this.clickListener);
    }
}
