/*
 * Clickable-string callback whose execute() calls openTermsOfServiceWebPage, with no arguments, on
 * the StartFragment captured at construction.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentLoadCallback implements ClickableStringCallback {
   private final StartFragment fragment;

   public StartFragmentLoadCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.openTermsOfServiceWebPage();
   }
}
