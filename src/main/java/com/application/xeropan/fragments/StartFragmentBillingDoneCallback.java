/*
 * Promise done callback that casts the result to BillingVM and hands it to
 * StartFragment.onProductLoaded; a non-null result of another type throws ClassCastException.
 */
package com.application.xeropan.fragments;

import org.jdeferred.DoneCallback;
import com.application.xeropan.shop.model.BillingVM;

public final class StartFragmentBillingDoneCallback implements DoneCallback {
   private final StartFragment fragment;

   public StartFragmentBillingDoneCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      this.fragment.onProductLoaded((BillingVM)result);
   }
}
