/*
 * Failure branch of the highlighted-product promise in CtaTitleHelper: on rejection it passes the
 * precomputed fallback title to the callback with false, which sets it apart from the best-deal
 * path, and it ignores the reason.
 */
package com.application.xeropan.shop.helper;

import com.application.xeropan.fragments.UxShopFragment;

import org.jdeferred.FailCallback;

public final class HighlightedProductFailureHandler implements FailCallback {

    private final UxShopFragment.CtaTitleCallback callback;
    private final String productCtaTitle;

    public HighlightedProductFailureHandler(UxShopFragment.CtaTitleCallback callback, String productCtaTitle) {
        this.callback = callback;
        this.productCtaTitle = productCtaTitle;
    }

    @Override
    public final void onFail(Object reason) {
        if (callback != null) {
            callback.onFail(productCtaTitle, false);
        }
    }

}
