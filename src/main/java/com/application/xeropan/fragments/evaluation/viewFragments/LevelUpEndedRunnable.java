/*
 * Captures a fragment and a LevelUpEndedEvent so the certification step for that event can run
 * later as a plain Runnable. The event is fixed at construction and passed on unchanged.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.core.event.LevelUpEndedEvent;

public final class LevelUpEndedRunnable
        implements Runnable {
    private final NewestProfileResultFragment newestProfileResultFragment;
    private final LevelUpEndedEvent levelUpEndedEvent;

    public LevelUpEndedRunnable(NewestProfileResultFragment newestProfileResultFragment, LevelUpEndedEvent levelUpEndedEvent) {
        this.newestProfileResultFragment = newestProfileResultFragment;
        this.levelUpEndedEvent = levelUpEndedEvent;
    }

    public final void run() {
        this.newestProfileResultFragment.onLevelUpEndedShowCertification(this.levelUpEndedEvent);
    }
}
