/*
 * Success callback bound to one target language; success asks the start fragment to show the app
 * language chooser for that language.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.TargetLanguageRes;
import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class StartFragmentTargetLanguageCallback implements SimpleSuccessCallback{
   private final TargetLanguageRes language;
   private final StartFragment fragment;

   public StartFragmentTargetLanguageCallback(StartFragment fragment, TargetLanguageRes language) {
      this.fragment = fragment;
      this.language = language;
   }

   @Override
   public final void success() {
      // The language is fixed in the constructor, so every call opens the chooser for that same
      // one.
      this.fragment.showAppLanguageChooser(this.language);
   }
}
