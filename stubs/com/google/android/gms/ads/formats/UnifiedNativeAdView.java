// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAdView (Google Mobile Ads SDK 19):
// the layout a native ad is shown in, knowing which child shows which asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View priceView;
    private View callToActionView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setPriceView(View view) {
        this.priceView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    /**
     * This stub only stores the ad, while the library's view also ties the registered asset views
     * to it for click handling and impression recording.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
