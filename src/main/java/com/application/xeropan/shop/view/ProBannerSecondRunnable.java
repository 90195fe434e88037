package com.application.xeropan.shop.view;

/**
 * Runs the second step of the target's delayed actions.
 */
public final class ProBannerSecondRunnable  implements Runnable {
    private final ProBannerDelayedActions target;

    public ProBannerSecondRunnable(ProBannerDelayedActions target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.runSecondStep();
    }
}
