/*
 * Runnable that, when run, hands its stored native ad view to the listener's showAdView, so that
 * showing the ad can be posted or scheduled instead of done at once.
 */
package com.application.xeropan.views;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public final class AdViewPostTask implements Runnable {
    private final AdViewListener listener;
    private final UnifiedNativeAdView adView;

    public AdViewPostTask(AdViewListener adViewListener, UnifiedNativeAdView unifiedNativeAdView) {
        this.listener = adViewListener;
        this.adView = unifiedNativeAdView;
    }

    @Override
    public final void run() {
        this.listener.showAdView(this.adView);
    }
}
