package com.application.xeropan;

/**
 * Refreshes the lesson list after the session restart animation.
 */
public final class LessonListRunnable2 implements Runnable {
  private final LessonListActivity activity;

  public LessonListRunnable2(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.refreshOnTimerEnd();
  }
}
