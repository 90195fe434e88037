/*
 * Pulse-loading done callback that calls StartFragment.showLanguageChooser when the loading view
 * signals completion, carrying no data of its own.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.PulseLoadingView;

public final class StartFragmentLanguageChooserDoneCallback implements PulseLoadingView.DoneCallback {
   private final StartFragment fragment;

   public StartFragmentLanguageChooserDoneCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone() {
      this.fragment.showLanguageChooser();
   }
}
