/*
 * Failure branch of the best-deal promise in CtaTitleHelper: on rejection it gives the precomputed
 * fallback title to the callback with true, the same flag BestDealReadyListener uses, and ignores
 * the rejection reason.
 */
package com.application.xeropan.shop.helper;

import com.application.xeropan.fragments.UxShopFragment;

import org.jdeferred.FailCallback;

public final class CtaTitleFailureHandler implements FailCallback {

    private final UxShopFragment.CtaTitleCallback callback;
    private final String productCtaTitle;

    public CtaTitleFailureHandler(UxShopFragment.CtaTitleCallback callback, String productCtaTitle) {
        this.callback = callback;
        this.productCtaTitle = productCtaTitle;
    }

    @Override
    public final void onFail(Object reason) {
        if (callback != null) {
            callback.onFail(productCtaTitle, true);
        }

    }

}
