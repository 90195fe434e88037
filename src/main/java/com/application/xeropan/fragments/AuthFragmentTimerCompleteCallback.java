/*
 * Timer callback: when the RunTask timer reports completion, it calls the fragment's
 * hideLoadingIfActive with no arguments, and it keeps no state of its own.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.RunTask;

public final class AuthFragmentTimerCompleteCallback implements RunTask.TimerCallback {
   private final AuthFragment fragment;

   public AuthFragmentTimerCompleteCallback(AuthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void complete() {
      this.fragment.hideLoadingIfActive();
   }
}
