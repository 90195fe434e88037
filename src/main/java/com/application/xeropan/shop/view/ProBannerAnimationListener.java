/*
 * An animator update listener that gives the animator of each animation frame to its banner's
 * applyAnimatedHeight method, so the banner reads the current animated value itself.
 */
package com.application.xeropan.shop.view;

import android.animation.ValueAnimator;

public final class ProBannerAnimationListener  implements ValueAnimator.AnimatorUpdateListener {
    private final ProBannerView banner;

    public ProBannerAnimationListener(ProBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        banner.applyAnimatedHeight(animator);
    }
}
