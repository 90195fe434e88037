/*
 * Sends clicks from its view to onTimerInfoClick on the captured LessonListActivity, passing the
 * clicked view along.
 */
package com.application.xeropan;

import android.view.View;

public final class LessonListClickListener implements View.OnClickListener {
  private final LessonListActivity activity;

  public LessonListClickListener(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onTimerInfoClick(view);
  }
}
