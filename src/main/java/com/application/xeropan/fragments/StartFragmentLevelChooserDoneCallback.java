/*
 * Pulse-loading done-callback that makes the start fragment show the level chooser once the
 * loading view reports it is done.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.PulseLoadingView;

public final class StartFragmentLevelChooserDoneCallback implements PulseLoadingView.DoneCallback{
   private final StartFragment fragment;

   public StartFragmentLevelChooserDoneCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone() {
      this.fragment.showLevelChooser();
   }
}
