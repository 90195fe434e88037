/*
 * Pulse-loading done callback that calls StartFragment.showGoalChooser once the loading view
 * reports it is done, passing no data.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.PulseLoadingView;

public final class StartFragmentGoalChooserDoneCallback implements PulseLoadingView.DoneCallback {
   private final StartFragment fragment;

   public StartFragmentGoalChooserDoneCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone() {
      this.fragment.showGoalChooser();
   }
}
