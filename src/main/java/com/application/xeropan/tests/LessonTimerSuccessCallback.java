/*
 * Adapts LessonTimer.resetBurnedTime to the SimpleSuccessCallback interface, so the timer's burned
 * time is reset whenever success is reported.
 */
package com.application.xeropan.tests;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonTimerSuccessCallback
    implements SimpleSuccessCallback
{

    private final LessonTimer lessonTimer;

    public LessonTimerSuccessCallback(LessonTimer lessonTimer) {
        this.lessonTimer = lessonTimer;
    }

    @Override
    public final void success() {
        lessonTimer.resetBurnedTime();
    }
}
