/*
 * Single callback through which a native ad view is handed over for display.
 */
package com.application.xeropan.views;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts a loaded native ad view on screen.
 */
public interface AdViewListener {
    void showAdView(UnifiedNativeAdView adView);
}
