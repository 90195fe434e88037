package com.application.xeropan;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Hands the ad view captured here back to the enclosing callback when it runs.
 */
public final class AdvertisementActivityAdViewRunnable
  implements Runnable
{

  private final AdvertisementActivity$8 callback;
  private final UnifiedNativeAdView adView;

  public AdvertisementActivityAdViewRunnable(AdvertisementActivity$8 callback, UnifiedNativeAdView adView) {
    this.callback = callback;
    this.adView = adView;
  }

  @Override
  public void run() {
    this.callback.onAdViewReady(this.adView);
  }

}
