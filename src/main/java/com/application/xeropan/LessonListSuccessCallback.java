package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Tells the activity that the timer tutorial bubble was dismissed.
 */
public final class LessonListSuccessCallback
  implements SimpleSuccessCallback
{

  private final LessonListActivity activity;

  public LessonListSuccessCallback(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void success() {
    this.activity.onTutorialBubbleDismissed();
  }

}
