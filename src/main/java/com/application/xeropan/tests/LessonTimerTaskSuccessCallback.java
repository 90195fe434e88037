/*
 * Bridges a SimpleSuccessCallback success signal to the held LessonTimer.RestartTask, which learns
 * through notifySessionRestarted that the session restart succeeded.
 */
package com.application.xeropan.tests;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonTimerTaskSuccessCallback
    implements SimpleSuccessCallback
{

    private final LessonTimer.RestartTask task;

    public LessonTimerTaskSuccessCallback(LessonTimer.RestartTask task) {
        this.task = task;
    }

    @Override
    public final void success() {
        task.notifySessionRestarted();
    }
}
