/*
 * Pulse-loading done callback that calls StartFragment.showProOffer when the loading view
 * finishes, passing no data and holding only the fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.views.PulseLoadingView;

public final class StartFragmentProOfferDoneCallback implements PulseLoadingView.DoneCallback {
   private final StartFragment fragment;

   public StartFragmentProOfferDoneCallback(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDone() {
      this.fragment.showProOffer();
   }
}
