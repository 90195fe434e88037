/*
 * Checkbox-dialog next-callback that forwards the dialog's list unchanged to the shop fragment's
 * onCheckBoxDialogNext, keeping no state beyond the fragment reference.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class UxShopDialogNextCallback3 implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback{
   private final UxShopFragment fragment;

   public UxShopDialogNextCallback3(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onCheckBoxDialogNext(list);
   }
}
