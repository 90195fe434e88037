/*
 * Promise done callback that casts the result to BillingVM and passes it to
 * UxShopFragment.showResubscriptionForVm; a non-null result of another type throws
 * ClassCastException.
 */
package com.application.xeropan.fragments;

import org.jdeferred.DoneCallback;
import com.application.xeropan.shop.model.BillingVM;

public final class UxShopBillingDoneCallback implements DoneCallback {
   private final UxShopFragment fragment;

   public UxShopBillingDoneCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      this.fragment.showResubscriptionForVm((BillingVM)result);
   }
}
