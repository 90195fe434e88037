/*
 * Calls SplashActivity.onBranchInitTimeout when run, on whatever thread runs it.
 */
package com.application.xeropan;

public final class SplashActivityRunnable
  implements Runnable
{

  private final SplashActivity activity;

  public SplashActivityRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.onBranchInitTimeout();
  }

}
