/*
 * Deferred fail callback that reports the rejection value to the shop fragment's onRequestFailed.
 */
package com.application.xeropan.fragments;

public final class UxShopFailCallback3 implements org.jdeferred.FailCallback{
   private final UxShopFragment fragment;

   public UxShopFailCallback3(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onFail(Object result) {
      // The rejection must be a String or null, or this cast throws.
      this.fragment.onRequestFailed((String)result);
   }
}
