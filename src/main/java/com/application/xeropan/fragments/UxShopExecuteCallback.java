/*
 * Clickable-string callback whose execute() calls showAlreadyProPopup, with no arguments, on the
 * UxShopFragment captured at construction.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class UxShopExecuteCallback implements ClickableStringCallback {
   private final UxShopFragment fragment;

   public UxShopExecuteCallback(UxShopFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.showAlreadyProPopup();
   }
}
