/*
 * Dialog next callback that passes the raw list it receives, unchanged, to
 * UxShopFragment.onHighlightedProductLoaded; the list's element types are not checked here.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class UxShopDialogNextCallback2 implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
   private final UxShopFragment fragment;

   public UxShopDialogNextCallback2(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onHighlightedProductLoaded(list);
   }
}
