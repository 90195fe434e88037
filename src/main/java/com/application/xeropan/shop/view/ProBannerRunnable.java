/*
 * A runnable that calls showTextContainer on its banner each time it runs, so that step can be
 * posted or delayed.
 */
package com.application.xeropan.shop.view;

public final class ProBannerRunnable  implements Runnable {
  private final ProBannerView banner;

  public ProBannerRunnable(ProBannerView banner) {
    this.banner = banner;
  }

  @Override
  public final void run() {
    banner.showTextContainer();
  }
}
