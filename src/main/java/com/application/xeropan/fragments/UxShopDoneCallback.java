package com.application.xeropan.fragments;

import org.jdeferred.DoneCallback;

import java.util.List;

/**
 * The result is cast to List and bound to the shop screen.
 */
public final class UxShopDoneCallback implements DoneCallback {
   private final UxShopFragment fragment;

   public UxShopDoneCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone(Object result) {
      this.fragment.bindScreen((List)result);
   }
}
