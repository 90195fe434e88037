/*
 * Timer callback whose complete() calls onTimerComplete on the DktRedirectManager it was built
 * with.
 */
package com.application.xeropan.dkt;

public final class TimerCompleteCallback
    implements com.application.xeropan.utils.RunTask.TimerCallback
{

    private final DktRedirectManager manager;

    public TimerCompleteCallback(DktRedirectManager manager) {
        this.manager = manager;
    }

    @Override
    public final void complete() {
        manager.onTimerComplete();
    }
}
