package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Reports that lesson loading succeeded to the activity.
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
    this.activity.handleSuccess();
  }

}
