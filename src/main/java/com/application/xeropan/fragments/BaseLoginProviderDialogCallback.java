/*
 * Checkbox-dialog next-callback bound to one login provider; when the dialog advances, it sends
 * that provider and the dialog's list to the fragment's loginWithProvider.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class BaseLoginProviderDialogCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback{
   private final BaseLoginFragment fragment;
   private final BaseLoginFragment.Provider provider;

   public BaseLoginProviderDialogCallback(BaseLoginFragment fragment, BaseLoginFragment.Provider provider) {
      this.fragment = fragment;
      this.provider = provider;
   }

   @Override
   public final void onNext(List list) {
      // The raw list goes through unchanged and unchecked, so its element type is whatever the
      // dialog passes in.
      this.fragment.loginWithProvider(this.provider, list);
   }
}
