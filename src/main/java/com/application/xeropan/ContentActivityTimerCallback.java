/*
 * RunTask timer callback holding a ContentActivity; when the timer reports completion, complete
 * returns without doing anything.
 */
package com.application.xeropan;

import com.application.xeropan.utils.RunTask;

public final class ContentActivityTimerCallback
  implements RunTask.TimerCallback
{

  private final ContentActivity activity;

  public ContentActivityTimerCallback(ContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void complete() {
  }

}
