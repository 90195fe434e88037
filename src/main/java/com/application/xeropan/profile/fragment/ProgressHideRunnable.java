/*
 * Holds a progress fragment and, when run, calls its finishViewBinding; it keeps no other state.
 */
package com.application.xeropan.profile.fragment;

public final class ProgressHideRunnable implements java.lang.Runnable {
  private final MyProgressFragment progressFragment;

  public ProgressHideRunnable(MyProgressFragment progressFragment) {
    this.progressFragment = progressFragment;
  }

  public final void run() {
      progressFragment.finishViewBinding();
  }
}
