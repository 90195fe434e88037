package com.application.xeropan;

/**
 * Runnable that triggers runPostedAction on the captured object.
 */
public final class LessonListRunnable2 implements Runnable {
  private final LessonListActivity$6 activity;

  public LessonListRunnable2(LessonListActivity$6 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.runPostedAction();
  }
}
