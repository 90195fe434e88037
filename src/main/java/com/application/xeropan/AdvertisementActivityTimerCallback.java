/*
 * RunTask timer callback built around an AdvertisementActivity; complete returns without any
 * action, so the timer's end changes nothing here.
 */
package com.application.xeropan;

import com.application.xeropan.utils.RunTask;

public final class AdvertisementActivityTimerCallback
  implements RunTask.TimerCallback
{

  private final AdvertisementActivity activity;

  public AdvertisementActivityTimerCallback(AdvertisementActivity activity) {
    this.activity = activity;
  }

  @Override
  public void complete() {
  }

}
