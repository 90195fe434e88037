/*
 * ClickableStringCallback bound to an AdvertisementActivity; execute returns at once without
 * calling the activity, so a click routed here performs no action.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class AdvertisementActivityClickableCallback
  implements ClickableStringCallback
{

  private final AdvertisementActivity activity;

  public AdvertisementActivityClickableCallback(AdvertisementActivity activity) {
    this.activity = activity;
  }

  @Override
  public void execute() {
  }

}
