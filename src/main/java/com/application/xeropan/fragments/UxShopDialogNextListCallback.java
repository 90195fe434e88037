/*
 * Checkbox-dialog next-callback that passes the dialog's list to the shop fragment's
 * onListDialogNext; it differs from the other shop dialog callback only in the handler called.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class UxShopDialogNextListCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback{
   private final UxShopFragment fragment;

   public UxShopDialogNextListCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onNext(List list) {
      this.fragment.onListDialogNext(list);
   }
}
