/*
 * Turns the result of the best-deal product promise into a CTA title and hands it to a
 * CtaTitleCallback. A non-null BillingVM gets a title from the static
 * CtaTitleHelper.salesFlowManager, which CtaTitleHelper_ must have set. A null result reports
 * failure with the precomputed fallback title. Every callback call passes true to mark the
 * best-deal path.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;

import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.shop.model.BillingVM;

import org.jdeferred.DoneCallback;

public final class BestDealReadyListener implements DoneCallback {

    private final UxShopFragment.CtaTitleCallback callback;
    private final Context context;
    private final String productCtaTitle;

    public BestDealReadyListener(UxShopFragment.CtaTitleCallback callback, Context context, String productCtaTitle) {
        this.callback = callback;
        this.context = context;
        this.productCtaTitle = productCtaTitle;
    }

    @Override
    public final void onDone(Object object) {
        BillingVM model = (BillingVM) object;

        if (model != null) {
            if (callback != null) {
                String productPrice = model.getFormattedMonthlyPrice();
                // The monthly price is passed only for products without a trial period; a trial
                // product gets null, so its title is built without a price.
                String productCtaTitle = CtaTitleHelper.salesFlowManager.getProductCtaTitle(context, model.getProductInfoDTO().hasTrialPeriod() ? null : productPrice);
                callback.ctaTitleReady(model, productCtaTitle, true);
            }
        } else if (callback != null) {
            callback.onFail(productCtaTitle, true);
        }
    }

}
