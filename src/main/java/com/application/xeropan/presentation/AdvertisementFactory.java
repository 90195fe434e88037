/*
 * Turns a loaded UnifiedNativeAd into a populated UnifiedNativeAdView, using one of two layouts
 * chosen by UxAdManager.Type. Both builders inflate a layout, register the media, headline, body
 * and call-to-action views with the ad view, fill them from the ad, hide optional parts the ad
 * lacks, and attach the ad itself last, after every asset view is set. Each returns null when the
 * context or the ad is null, so callers of createNativeAdView must handle a null view.
 */
package com.application.xeropan.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.utils.UiUtils;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdvertisementFactory {
    /**
     * Fractions of the height that UiUtils.getHeight reports for the context, used to cap the
     * evaluation layout's media image and its root.
     */
    private static final float MAX_ROOT_HEIGHT_RATIO = 0.6f;
    private static final float MAX_IMAGE_HEIGHT_RATIO = 0.3f;

    private static UnifiedNativeAdView createNativeAdByType(UnifiedNativeAd nativeAdVal, UxAdManager.Type contentType, Context context) {
        // Only EXPRESSION_CARD_AD gets the expression card layout; every other type falls back to
        // the evaluation layout.
        switch(contentType) {
            case EXPRESSION_CARD_AD: {
                    return populateNativeAdViewForExpressionCard(context, nativeAdVal);
                }
            default: {
                    return populateNativeAdViewForEvaluation(context, nativeAdVal);
                }
        }
    }

    public static UnifiedNativeAdView createNativeAdView(UnifiedNativeAd nativeAdVal, UxAdManager.Type contentType, Context context) {
        return createNativeAdByType(nativeAdVal, contentType, context);
    }

    private static UnifiedNativeAdView populateNativeAdViewForEvaluation(Context context, UnifiedNativeAd nativeAd) {
        if(context == null || nativeAd == null) {
            return null;
        }

        // Inflated without a parent, so the caller attaches the returned view wherever it is
        // shown.
        UnifiedNativeAdView adView = (UnifiedNativeAdView)LayoutInflater.from(context).inflate(R.layout.view_evaluation_advertisement, null);
        ConstraintLayout root = (ConstraintLayout) adView.findViewById(R.id.root);
        MediaView advertisementMediaView = (MediaView) adView.findViewById(R.id.adMediaView);

        // The media view adds its content child later, so sizing is applied when that child
        // arrives. An image child is cropped to fill and capped at 30% of the height, so 1920
        // gives 576 px. Any other child instead caps the root at 60%, which is 1152 px for the
        // same height.
        advertisementMediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if(child instanceof ImageView) {
                    ImageView advertisementImage = (ImageView) child;
                    advertisementImage.setAdjustViewBounds(true);
                    advertisementImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    advertisementImage.setMaxHeight(Math.round(UiUtils.getHeight(context) * MAX_IMAGE_HEIGHT_RATIO));
                } else {
                    root.setMaxHeight(Math.round(UiUtils.getHeight(context) * MAX_ROOT_HEIGHT_RATIO));
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}
        });

        adView.setMediaView(advertisementMediaView);

        //body
        TextView body = (TextView)adView.findViewById(R.id.advertisementBodyView);
        body.setText(nativeAd.getBody());
        adView.setBodyView(body);

        //headline
        TextView headline = (TextView)adView.findViewById(R.id.adHeadlineView);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        //icon
        NativeAd.Image adIcon = nativeAd.getIcon();
        ImageView iconView = (ImageView)adView.findViewById(R.id.adIconView);

        // The icon is registered with the ad view only when the ad supplies one; otherwise the
        // view is hidden and left unregistered.
        if(adIcon != null) {
            iconView.setImageDrawable(adIcon.getDrawable());
            iconView.setVisibility(View.VISIBLE);
            adView.setIconView(iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        //star
        Double starsValue = nativeAd.getStarRating();
        RatingBar starsView = (RatingBar)adView.findViewById(R.id.adStarsView);

        // The star bar is shown only when the ad carries a rating.
        if(starsValue != null) {
            starsView.setRating(starsValue.floatValue());
            starsView.setVisibility(View.VISIBLE);
        }else {
            starsView.setVisibility(View.GONE);
        }

        //price
        String adPrice = nativeAd.getPrice();
        TextView priceView = (TextView)adView.findViewById(R.id.adPriceView);

        //price divider
        View adPriceDivider = adView.findViewById(R.id.adPriceDividerView);

        // A non-empty price is shown and registered. Its divider appears only when the stars are
        // also visible, so it separates the two; with no price, both price and divider are hidden.
        if(adPrice != null && !adPrice.isEmpty()) {
            priceView.setText(adPrice);
            priceView.setVisibility(View.VISIBLE);
            adPriceDivider.setVisibility(starsView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            adView.setPriceView(priceView);
        } else {
            adPriceDivider.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }

        LinearLayout starContainerView = (LinearLayout)adView.findViewById(R.id.adStarContainerView);

        // The shared row is hidden only when both the stars and the price are hidden.
        if(starsView.getVisibility() == View.GONE && priceView.getVisibility() == View.GONE) {
            starContainerView.setVisibility(View.GONE);
        } else {
            starContainerView.setVisibility(View.VISIBLE);
        }

        //button
        String adButtonText = nativeAd.getCallToAction();
        Button cta = (Button)adView.findViewById(R.id.adButtonView);
        // A null or empty call-to-action falls back to the google_advertisement_fallback_button
        // string.
        cta.setText(adButtonText == null || adButtonText.isEmpty() ? context.getResources().getString(R.string.google_advertisement_fallback_button) : adButtonText);
        adView.setCallToActionView(cta);

        //native ad
        adView.setNativeAd(nativeAd);
        return adView;
    }

    /**
     * Expression card variant: it has no icon or price, and its media image only keeps its aspect
     * ratio, with no height cap.
     */
    private static UnifiedNativeAdView populateNativeAdViewForExpressionCard(Context context, UnifiedNativeAd nativeAdVal) {
        if(context == null || nativeAdVal == null) {
            return null;
        }

        final UnifiedNativeAdView adView = (UnifiedNativeAdView)LayoutInflater.from(context).inflate(R.layout.view_expression_card_advertisement, null);
        MediaView advertisementMediaView = (MediaView) adView.findViewById(R.id.adMediaView);

        advertisementMediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if(child instanceof ImageView) {
                    ImageView advertisementImage = (ImageView) child;
                    advertisementImage.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}
        });
        adView.setMediaView(advertisementMediaView);

        //headline
        TextView headline = (TextView)adView.findViewById(R.id.adHeadlineView);
        headline.setText(nativeAdVal.getHeadline());
        adView.setHeadlineView(headline);

        //body
        TextView body = (TextView)adView.findViewById(R.id.advertisementBodyView);
        body.setText(nativeAdVal.getBody());
        adView.setBodyView(body);

        //star
        Double starsValue = nativeAdVal.getStarRating();
        RatingBar starsView = (RatingBar)adView.findViewById(R.id.adStarsView);

        if(starsValue != null) {
            starsView.setRating(starsValue.floatValue());
            starsView.setVisibility(View.VISIBLE);
        }else {
            starsView.setVisibility(View.GONE);
        }

        FrameLayout starContainer = (FrameLayout)adView.findViewById(R.id.adStarContainerView);

        // Body and rating share one space: with a rating the stars show and the body is hidden,
        // and without one the body shows.
        if(starsView.getVisibility() == View.GONE) {
            starContainer.setVisibility(View.GONE);
            body.setVisibility(View.VISIBLE);
        } else {
            starContainer.setVisibility(View.VISIBLE);
            body.setVisibility(View.GONE);
        }

        //button
        String adButtonText = nativeAdVal.getCallToAction();
        Button cta = (Button)adView.findViewById(R.id.adButtonView);
        // A null or empty call-to-action falls back to the same resource string as the evaluation
        // layout.
        cta.setText(adButtonText == null || adButtonText.isEmpty() ? context.getResources().getString(R.string.google_advertisement_fallback_button) : adButtonText);
        adView.setCallToActionView(cta);

        //native ad
        adView.setNativeAd(nativeAdVal);
        return adView;
    }
}
