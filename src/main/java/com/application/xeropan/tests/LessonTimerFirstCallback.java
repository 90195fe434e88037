/*
 * Adapts the success callback so that, when it fires, LessonTimer's static
 * startRestartSessionTimer runs on the timer passed in at construction.
 */
package com.application.xeropan.tests;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class LessonTimerFirstCallback implements SimpleSuccessCallback {
  private final LessonTimer timer;

  public LessonTimerFirstCallback(LessonTimer timer) {
    this.timer = timer;
    }

  @Override
  public final void success() {
    LessonTimer.startRestartSessionTimer(this.timer);
  }
}
