/*
 * Success callback whose success() calls switchLocaleToEnglish on the StartFragment captured at
 * construction, passing nothing and storing nothing else.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class StartFragmentSuccessCallback implements SimpleSuccessCallback {
   private final StartFragment fragment;

   public StartFragmentSuccessCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void success() {
      this.fragment.switchLocaleToEnglish();
   }
}
