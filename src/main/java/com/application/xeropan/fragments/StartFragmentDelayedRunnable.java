/*
 * Runnable whose run() calls fadeInHintText on the StartFragment it was built with, keeping no
 * other state.
 */
package com.application.xeropan.fragments;

public final class StartFragmentDelayedRunnable implements Runnable {
   private final StartFragment fragment;

   public StartFragmentDelayedRunnable(StartFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.fadeInHintText();
   }
}
