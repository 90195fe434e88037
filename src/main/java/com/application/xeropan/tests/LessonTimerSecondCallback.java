/*
 * Adapts the success callback so that, when it fires, LessonTimer's static startLessonTimeTimer
 * runs on the timer passed in at construction.
 */
package com.application.xeropan.tests;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonTimerSecondCallback implements SimpleSuccessCallback {
  private final LessonTimer timer;

  public LessonTimerSecondCallback(LessonTimer timer) {
    this.timer = timer;
    }

  @Override
  public final void success() {
    LessonTimer.startLessonTimeTimer(this.timer);
  }
}
