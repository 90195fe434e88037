/*
 * Answers a retry request from the classroom retry interface by calling leaveClassRoom on the
 * pager activity it was given.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class PagerRetryCallback implements ClassroomRetryCallback {
    private final ClassRoomPagerActivity pagerActivity;

    public PagerRetryCallback(ClassRoomPagerActivity pagerActivity) {
        this.pagerActivity = pagerActivity;
    }

    @Override
    public final void onRetryRequest() {
        pagerActivity.leaveClassRoom();
    }
}
