/*
 * Only onAdLoaded passes data, the ready view, and onAdFailedToLoad passes the SDK's error code;
 * the other three outcomes carry nothing.
 */
package com.application.xeropan.presentation;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Outcome of one native ad request made through {@link UxAdManager}. Exactly one of loaded,
 * failed, blocked or timed out is reported; closed may follow a shown ad.
 */
public interface UxAdListener {

    void onAdLoaded(UnifiedNativeAdView adView);

    void onAdFailedToLoad(int errorCode);

    /**
     * The ad arrived but no view could be built to show it.
     */
    void onAdBlocked();

    void onAdTimeOut();

    void onAdClosed();
}
