/*
 * Calls initViewPager on a BaseIslandActivity when a RunTask timer completes, so the view pager
 * setup can wait until that moment.
 */
package com.application.xeropan.game;

import com.application.xeropan.utils.RunTask;

public final class IslandViewPagerTimerCallback implements RunTask.TimerCallback {
    private final BaseIslandActivity activity;

    public IslandViewPagerTimerCallback(BaseIslandActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void complete() {
        activity.initViewPager();
    }
}
