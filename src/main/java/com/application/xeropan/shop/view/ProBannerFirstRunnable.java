package com.application.xeropan.shop.view;

/**
 * Runs the first step of the target's delayed actions.
 */
public final class ProBannerFirstRunnable  implements Runnable {
  private final ProBannerDelayedActions target;

  public ProBannerFirstRunnable(ProBannerDelayedActions target) {
    this.target = target;
  }

  @Override
  public final void run() {
    target.runFirstStep();
  }
}
