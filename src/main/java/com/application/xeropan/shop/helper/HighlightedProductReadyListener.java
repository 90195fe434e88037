/*
 * Counterpart of BestDealReadyListener for the highlighted shop product. It casts the promise
 * result to BillingVM and, if present, asks the static CtaTitleHelper.salesFlowManager for a
 * title, with the monthly price only for products without a trial. It reports that title with
 * false. A null result reports the fallback title as a failure, also with false.
 */
package com.application.xeropan.shop.helper;

import android.content.Context;

import com.application.xeropan.fragments.UxShopFragment;
import com.application.xeropan.shop.model.BillingVM;

import org.jdeferred.DoneCallback;

public final class HighlightedProductReadyListener implements DoneCallback {

    private final UxShopFragment.CtaTitleCallback callback;
    private final Context context;
    private final String productCtaTitle;

    public HighlightedProductReadyListener(UxShopFragment.CtaTitleCallback callback, Context context, String productCtaTitle) {
        this.callback = callback;
        this.context = context;
        this.productCtaTitle = productCtaTitle;
    }


    @Override
    public final void onDone(Object object) {
        BillingVM model = (BillingVM) object;

        if (model != null) {
            if (callback != null) {
                String productCtaTitle = CtaTitleHelper.salesFlowManager.getProductCtaTitle(context, model.getProductInfoDTO().hasTrialPeriod() ? null : model.getFormattedMonthlyPrice());
                callback.ctaTitleReady(model, productCtaTitle, false);
            }
        } else if (callback != null) {
            callback.onFail(productCtaTitle, false);
        }
    }

}
