/*
 * Remembers a list position, and when the tooltip's OK button is clicked, passes that position to
 * onTooltipMarginChange on the captured LessonListActivity.
 */
package com.application.xeropan;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class LessonListTooltipListener2 implements TooltipListener {
  private final LessonListActivity activity;
  private final int position;

  public LessonListTooltipListener2(LessonListActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void okButtonClicked() {
    this.activity.onTooltipMarginChange(this.position);
  }
}
