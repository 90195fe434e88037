/*
 * Clickable-string callback that, when executed, asks the start fragment to open its terms of
 * service page.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentActionCallback implements ClickableStringCallback{
   private final StartFragment fragment;

   public StartFragmentActionCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.openTermsOfServicePage();
   }
}
