/*
 * Bridges a SimpleSuccessCallback success signal to the held LessonTimer.RestartTask and tells it,
 * through onRestartTimerFinished, that its timer restart has finished.
 */
package com.application.xeropan.tests;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonTimerTaskFinishCallback
    implements SimpleSuccessCallback
{

    private final LessonTimer.RestartTask task;

    public LessonTimerTaskFinishCallback(LessonTimer.RestartTask task) {
        this.task = task;
    }

    @Override
    public final void success() {
        task.onRestartTimerFinished();
    }
}
