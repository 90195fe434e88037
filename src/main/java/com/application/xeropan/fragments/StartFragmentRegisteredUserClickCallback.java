/*
 * Clickable-string callback whose execute() calls registeredUserTextIsClicked on the StartFragment
 * captured at construction, with no arguments or other state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentRegisteredUserClickCallback implements ClickableStringCallback {
   private final StartFragment fragment;

   public StartFragmentRegisteredUserClickCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.registeredUserTextIsClicked();
   }
}
