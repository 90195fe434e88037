/*
 * jdeferred DoneCallback built around an AdvertisementActivity; onDone accepts a resolved value of
 * any type and returns without acting on it.
 */
package com.application.xeropan;

public final class AdvertisementActivityDoneCallback
  implements org.jdeferred.DoneCallback
{

  private final AdvertisementActivity activity;

  public AdvertisementActivityDoneCallback(AdvertisementActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDone(Object obj) {
  }

}
