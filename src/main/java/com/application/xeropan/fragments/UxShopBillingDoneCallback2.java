/*
 * Deferred done callback that casts the resolved value to BillingVM and gives it to the shop
 * fragment's onBillingLoaded.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.shop.model.BillingVM;

public final class UxShopBillingDoneCallback2 implements org.jdeferred.DoneCallback{
   private final UxShopFragment fragment;

   public UxShopBillingDoneCallback2(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      // A resolved value that is not a BillingVM or null throws ClassCastException here.
      this.fragment.onBillingLoaded((BillingVM)result);
   }
}
