/*
 * jdeferred done callback that passes the resolved UxShopFragment to
 * NotificationHelper.startGracePeriodPopup. Unlike NotificationShopDoneCallback, it does no null
 * check, so a null value goes straight to the helper.
 */
package com.application.xeropan.utils;

import com.application.xeropan.fragments.UxShopFragment;

public final class NotificationShopDoneListener implements org.jdeferred.DoneCallback {
    private final NotificationHelper notificationHelper;

    public NotificationShopDoneListener(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    @Override
    public final void onDone(Object obj) {
        this.notificationHelper.startGracePeriodPopup((UxShopFragment) obj);
    }
}
