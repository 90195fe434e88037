/*
 * Clickable-string callback whose execute() calls continueWithFreeRequested on the StartFragment
 * given at construction; it takes and keeps nothing else.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentOptionCallback implements ClickableStringCallback {
   private final StartFragment fragment;

   public StartFragmentOptionCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.continueWithFreeRequested();
   }
}
