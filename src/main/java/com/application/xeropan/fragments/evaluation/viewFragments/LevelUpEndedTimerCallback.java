/*
 * Ends a RunTask timer by handing the LevelUpEndedEvent captured at construction to the fragment's
 * runLevelUpEndedOnUiThread. The event has to be supplied up front because complete() takes no
 * arguments.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import com.application.xeropan.core.event.LevelUpEndedEvent;
import com.application.xeropan.utils.RunTask;

public final class LevelUpEndedTimerCallback
        implements RunTask.TimerCallback {
    private final NewestProfileResultFragment newestProfileResultFragment;
    private final LevelUpEndedEvent levelUpEndedEvent;

    public LevelUpEndedTimerCallback(NewestProfileResultFragment newestProfileResultFragment, LevelUpEndedEvent levelUpEndedEvent) {
        this.newestProfileResultFragment = newestProfileResultFragment;
        this.levelUpEndedEvent = levelUpEndedEvent;
    }

    public final void complete() {
        this.newestProfileResultFragment.runLevelUpEndedOnUiThread(this.levelUpEndedEvent);
    }
}
