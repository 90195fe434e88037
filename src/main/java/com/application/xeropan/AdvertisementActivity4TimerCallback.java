package com.application.xeropan;

import com.application.xeropan.utils.RunTask;

/**
 * Tells the enclosing callback when the timer completes.
 */
public final class AdvertisementActivity4TimerCallback
  implements RunTask.TimerCallback
{

  private final AdvertisementActivity$4 callback;

  public AdvertisementActivity4TimerCallback(AdvertisementActivity$4 callback) {
    this.callback = callback;
  }

  @Override
  public void complete() {
    this.callback.onTimerComplete();
  }

}
