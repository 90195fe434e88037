/*
 * Timer callback that calls the fragment's hideLoading once the RunTask timer completes; it takes
 * no input and keeps no state besides the fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.RunTask;

public final class IslandLoginTimerCompleteCallback implements RunTask.TimerCallback {
   private final IslandLoginRecommendationFragment fragment;

   public IslandLoginTimerCompleteCallback(IslandLoginRecommendationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void complete() {
      this.fragment.hideLoading();
   }
}
