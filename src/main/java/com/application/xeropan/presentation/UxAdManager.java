/*
 * fetchAdvertisement stores the listener, starts a 10 s timer on the main thread and asks the ads
 * SDK for a native ad. Success, failure and the timer all go through takeListener, so whichever
 * comes first is the only outcome reported. AdvertisementFactory turns a loaded ad into a view for
 * the manager's Type, and on success the listener is put back so that a later close still reaches
 * it. destroy stops the timer and drops the listener and the context.
 */
package com.application.xeropan.presentation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.application.xeropan.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Requests one native ad and hands it over as a view laid out for the place it is shown in.
 */
public class UxAdManager {

    /**
     * An ad that has not arrived within 10 000 ms is given up; a later answer is dropped.
     */
    private static final int AD_TIME_OUT = 10 * 1000;

    /**
     * Where the ad is shown; it picks the layout of the ad view.
     */
    public enum Type {
        EVALUATION_AD,
        EXPRESSION_CARD_AD
    }

    private Context context;
    private final Type type;
    private UxAdListener listener;
    private final Handler timeOutHandler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed Runnable instance, so removeCallbacks can cancel exactly the time out that
     * was posted.
     */
    private final Runnable timeOutRunnable = this::onTimeOut;

    public UxAdManager(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void fetchAdvertisement(UxAdListener listener) {
        this.listener = listener;
        // The timer is posted before the request starts, so even a request that never answers ends
        // in onAdTimeOut.
        timeOutHandler.postDelayed(timeOutRunnable, AD_TIME_OUT);
        new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id))
                .forUnifiedNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        UxAdListener adListener = takeListener();
                        if (adListener != null) {
                            adListener.onAdFailedToLoad(errorCode);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Reads the field directly instead of taking it, because a close does not
                        // end the request; the field is non-null here only after a successful load
                        // has restored it.
                        if (UxAdManager.this.listener != null) {
                            UxAdManager.this.listener.onAdClosed();
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        UxAdListener adListener = takeListener();
        // Null when the time out, a failure or destroy came first; the late ad is then dropped.
        if (adListener == null) {
            return;
        }
        UnifiedNativeAdView adView = AdvertisementFactory.createNativeAdView(nativeAd, type, context);
        if (adView != null) {
            // The listener is kept so that closing the shown ad still reaches it.
            listener = adListener;
            adListener.onAdLoaded(adView);
        } else {
            adListener.onAdBlocked();
        }
    }

    private void onTimeOut() {
        UxAdListener adListener = takeListener();
        if (adListener != null) {
            adListener.onAdTimeOut();
        }
    }

    /**
     * Returns the listener for the first outcome only and stops the time out; later outcomes get
     * null.
     */
    private UxAdListener takeListener() {
        timeOutHandler.removeCallbacks(timeOutRunnable);
        UxAdListener adListener = listener;
        // Clearing the field makes the other outcome paths see null and stay silent.
        listener = null;
        return adListener;
    }

    /**
     * After this no outcome is reported any more.
     */
    public void destroy() {
        timeOutHandler.removeCallbacks(timeOutRunnable);
        listener = null;
        context = null;
    }
}
