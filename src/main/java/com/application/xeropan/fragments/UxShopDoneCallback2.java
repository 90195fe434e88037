/*
 * Promise done callback that hands the resolved billing model to the shop fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.shop.model.BillingVM;

public final class UxShopDoneCallback2 implements org.jdeferred.DoneCallback
{
    private final UxShopFragment fragment;
    
    public UxShopDoneCallback2(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void onDone(final Object o) {
        // The value is cast to BillingVM, so the promise must resolve with one or a
        // ClassCastException is thrown.
        this.fragment.onBillingDone((BillingVM)o);
    }
}
