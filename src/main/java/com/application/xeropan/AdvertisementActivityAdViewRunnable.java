package com.application.xeropan;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Checks the size of the ad view captured here again when it runs.
 */
public final class AdvertisementActivityAdViewRunnable
  implements Runnable
{

  private final AdvertisementActivity activity;
  private final UnifiedNativeAdView adView;

  public AdvertisementActivityAdViewRunnable(AdvertisementActivity activity, UnifiedNativeAdView adView) {
    this.activity = activity;
    this.adView = adView;
  }

  @Override
  public void run() {
    this.activity.validateGoogleAdSize(this.adView);
  }

}
