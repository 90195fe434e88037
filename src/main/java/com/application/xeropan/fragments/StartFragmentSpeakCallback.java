/*
 * Clickable-string callback that, on execute, has the start fragment show the hint dialog about
 * which languages can be learned.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartFragmentSpeakCallback implements ClickableStringCallback{
   private final StartFragment fragment;

   public StartFragmentSpeakCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void execute() {
      this.fragment.showLearnableLanguageHintDialog();
   }
}
