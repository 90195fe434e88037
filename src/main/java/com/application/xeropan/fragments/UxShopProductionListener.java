/*
 * Shop productions listener that forwards each clicked production, its int argument and billing
 * model, to the shop fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.shop.view.ShopProductionsView;

public final class UxShopProductionListener implements ShopProductionsView.ShopProductionListener
{
    private final UxShopFragment fragment;
    
    public UxShopProductionListener(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void productionClicked(final int n, final BillingVM billingVM) {
        // Both values reach the fragment unchanged; this class does not check the int against
        // anything.
        this.fragment.onProductionClicked(n, billingVM);
    }
}
