/*
 * Promise fail callback that casts the failure to RetrofitError and passes it to
 * UxShopFragment.showReSubscriptionError; a non-null failure of any other type throws
 * ClassCastException.
 */
package com.application.xeropan.fragments;

import org.jdeferred.FailCallback;
import retrofit.RetrofitError;

public final class UxShopRetrofitFailCallback implements FailCallback {
   private final UxShopFragment fragment;

   public UxShopRetrofitFailCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFail(Object error) {
      this.fragment.showReSubscriptionError((RetrofitError)error);
   }
}
