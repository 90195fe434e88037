/*
 * Promise done callback that casts the result to ProfileDTO and hands it to
 * UxShopFragment.onSaleProfileReceived; a non-null result of another type throws
 * ClassCastException.
 */
package com.application.xeropan.fragments;

import org.jdeferred.DoneCallback;
import com.application.xeropan.models.dto.ProfileDTO;

public final class UxShopProfileDoneCallback implements DoneCallback {
   private final UxShopFragment fragment;

   public UxShopProfileDoneCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      this.fragment.onSaleProfileReceived((ProfileDTO)result);
   }
}
