/*
 * Promise fail callback that hands the rejection, cast to String, to the shop fragment's failure
 * handler.
 */
package com.application.xeropan.fragments;

public final class UxShopFailCallback2 implements org.jdeferred.FailCallback
{
    private final UxShopFragment fragment;
    
    public UxShopFailCallback2(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void onFail(final Object o) {
        this.fragment.onShopFail((String)o);
    }
}
