/*
 * Deferred done callback that casts the resolved value to ProfileDTO and hands it to the shop
 * fragment's onProfileLoaded.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.ProfileDTO;

public final class UxShopProfileDoneCallback3 implements org.jdeferred.DoneCallback{
   private final UxShopFragment fragment;

   public UxShopProfileDoneCallback3(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      // Resolving with a value of another type makes this cast throw ClassCastException.
      this.fragment.onProfileLoaded((ProfileDTO)result);
   }
}
