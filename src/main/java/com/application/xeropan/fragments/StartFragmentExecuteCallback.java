/*
 * Clickable-string callback: execute() calls openPrivacyPolicyWebPage on the StartFragment it was
 * built with, passing nothing and keeping no other state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentExecuteCallback implements ClickableStringCallback {
   private final StartFragment fragment;

   public StartFragmentExecuteCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.openPrivacyPolicyWebPage();
   }
}
