package com.application.xeropan.shop.view;

/**
 * Fades the banner text and button back in after the lesson timer layout switch.
 */
public final class ProBannerSecondRunnable  implements Runnable {
    private final ProBannerView target;

    public ProBannerSecondRunnable(ProBannerView target) {
        this.target = target;
    }

    @Override
    public final void run() {
        target.stopLessonTimerInAnim();
    }
}
