/*
 * Promise fail callback that passes a Retrofit error to the shop fragment.
 */
package com.application.xeropan.fragments;

import retrofit.RetrofitError;

public final class UxShopRetrofitFailCallback2 implements org.jdeferred.FailCallback
{
    private final UxShopFragment fragment;
    
    public UxShopRetrofitFailCallback2(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void onFail(final Object o) {
        // The rejection is cast to RetrofitError, so the promise must fail with one.
        this.fragment.onShopRetrofitError((RetrofitError)o);
    }
}
