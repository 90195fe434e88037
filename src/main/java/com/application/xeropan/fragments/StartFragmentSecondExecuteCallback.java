/*
 * Clickable-string callback whose execute() calls onAcceptAllClicked on the StartFragment it
 * holds, passing no arguments and keeping no other state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentSecondExecuteCallback implements ClickableStringCallback {
   private final StartFragment fragment;

   public StartFragmentSecondExecuteCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.onAcceptAllClicked();
   }
}
