/*
 * Adapter that keeps the AdvertisementActivity it was built with and calls into that activity once
 * a RunTask timer reports completion.
 */
package com.application.xeropan;

import com.application.xeropan.utils.RunTask;

/**
 * Dismisses the advertisement screen when the timer completes.
 */
public final class AdvertisementActivity4TimerCallback
  implements RunTask.TimerCallback
{

  private final AdvertisementActivity activity;

  public AdvertisementActivity4TimerCallback(AdvertisementActivity activity) {
    this.activity = activity;
  }

  @Override
  public void complete() {
    this.activity.dismissScreen();
  }

}
