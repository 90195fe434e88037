/*
 * Tooltip listener carrying a margin value fixed at construction. When the tooltip's OK button is
 * clicked, that value goes to onLessonsMarginChange; built with 16, it calls
 * onLessonsMarginChange(16).
 */
package com.application.xeropan;

import com.application.xeropan.modules.tooltip.TooltipListener;

public final class LessonListTooltipListener
  implements TooltipListener
{

  private final LessonListActivity activity;
  private final int value;

  public LessonListTooltipListener(LessonListActivity activity, int value) {
    this.activity = activity;
    this.value = value;
  }

  @Override
  public void okButtonClicked() {
    this.activity.onLessonsMarginChange(this.value);
  }

}
