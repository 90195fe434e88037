/*
 * Clickable-string callback whose execute has the start fragment run its manual level choice
 * handler, onChooseLevelManuallyClicked, with no arguments.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentRetryCallback implements ClickableStringCallback{
   private final StartFragment fragment;

   public StartFragmentRetryCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.onChooseLevelManuallyClicked();
   }
}
