/*
 * Builds the call-to-action button title for the shop, either at once from resources and
 * sales-flow state or later from a billing product promise. getCtaTitle returns a fixed string for
 * fullscreen, the sales-flow title in trial mode, and null otherwise. provideBestDealProductForCTA
 * first computes a fallback title. It then picks the best-deal or the highlighted product promise
 * and attaches the matching listener and failure handler, and each of these reports to the same
 * callback.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;

import com.application.xeropan.R;
import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.shop.logic.SalesFlowManager;
import com.application.xeropan.shop.logic.SubscriptionComponent;

import org.jdeferred.Promise;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CtaTitleHelper {

    /**
     * Static so the listener classes can reach it without a helper reference; CtaTitleHelper_
     * reassigns it on every construction and rebind, so the most recently initialised instance
     * decides which manager all of them use.
     */
    @Bean
    protected static SalesFlowManager salesFlowManager;

    public String getCtaTitle(Context context) {
        return getCtaTitle(context, false);
    }

    public String getCtaTitle(Context context, boolean isFullscreen) {
        if (isFullscreen) {
            return context.getResources().getString(R.string.try_pro_popup_button_text);
        } else {
            if (salesFlowManager.bindShopScreenInTrialMode()) {
                return salesFlowManager.getProductCtaTitle(context, null);
            }

            return null;
        }
    }

    public void provideBestDealProductForCTA(final Context context, final SubscriptionComponent subscriptionComponent, final UxShopFragment.CtaTitleCallback ctaTitleCallback) {
        // Computed before any promise so the failure handlers, the null-model branches of the
        // listeners and the no-billing branch below all have a title to show.
        final String productCtaTitle = salesFlowManager.getProductCtaTitle(context, null);

        // Without a live billing manager no promise is requested, and the failure flag comes from
        // whether a best-deal product id exists; for example, a null id gives false, as on the
        // highlighted-product path.
        if (subscriptionComponent != null && subscriptionComponent.billingManagerStillAlive()) {
            org.jdeferred.DeferredManager promise = new org.jdeferred.impl.DefaultDeferredManager();

            if (salesFlowManager.hasBestDealProduct()) {
                Promise productSource = subscriptionComponent.getBestDealProductWithPrice();
                promise.when(productSource);
                productSource
                        .done(new BestDealReadyListener(ctaTitleCallback, context, productCtaTitle))
                        .fail(new CtaTitleFailureHandler(ctaTitleCallback, productCtaTitle));
            } else {
                Promise productSource = subscriptionComponent.getHighlightedProductOnShop();
                promise.when(productSource);
                productSource
                        .done(new HighlightedProductReadyListener(ctaTitleCallback, context, productCtaTitle))
                        .fail(new HighlightedProductFailureHandler(ctaTitleCallback, productCtaTitle));
            }
        } else if (ctaTitleCallback != null) {
            ctaTitleCallback.onFail(productCtaTitle, salesFlowManager.getBestDealProductId() != null);
        }
    }

}
