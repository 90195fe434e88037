/*
 * jdeferred fail callback that shows lesson list errors through showLoadError. The rejection value
 * must be a RetrofitError; any other type makes the cast throw ClassCastException.
 */
package com.application.xeropan;

import retrofit.RetrofitError;

public final class LessonListFailCallback
  implements org.jdeferred.FailCallback
{

  private final LessonListActivity activity;

  public LessonListFailCallback(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFail(Object arg) {
    this.activity.showLoadError((RetrofitError) arg);
  }

}
