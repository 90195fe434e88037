/*
 * Timer callback that, once the RunTask timer reports completion, asks the login fragment to
 * restart the app; it holds no other state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.RunTask;

public final class BaseLoginTimerCallback implements RunTask.TimerCallback{
   private final BaseLoginFragment fragment;

   public BaseLoginTimerCallback(BaseLoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void complete() {
      this.fragment.restartApp();
   }
}
