/*
 * Shop button callback that forwards the button, its BillingVM and its int position to
 * UxShopFragment.purchaseFromButton, unchanged and with no checks of its own.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.shop.model.BillingVM;
import com.application.xeropan.shop.view.ShopButton;

public final class UxShopButtonClickCallback implements ShopButton.ShopButtonCallback {
   private final UxShopFragment fragment;

   public UxShopButtonClickCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(ShopButton button, BillingVM billing, int position) {
      this.fragment.purchaseFromButton(button, billing, position);
   }
}
