/*
 * jdeferred done callback that casts the resolved value to UxShopFragment and passes it to
 * NotificationHelper.showReSubscriptionPopup.
 */
package com.application.xeropan.utils;

import com.application.xeropan.fragments.UxShopFragment;

public final class NotificationShopCallback implements org.jdeferred.DoneCallback {
    private final NotificationHelper notificationHelper;

    public NotificationShopCallback(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    @Override
    public final void onDone(Object obj) {
        // The promise must resolve with a UxShopFragment or null; any other type throws
        // ClassCastException here.
        this.notificationHelper.showReSubscriptionPopup((UxShopFragment) obj);
    }
}
