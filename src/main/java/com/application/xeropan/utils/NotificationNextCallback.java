/*
 * Next callback for the check-box dialog that forwards the dialog's list to
 * NotificationHelper.openMarketForUpdate. It adds the SimplePopupHelper captured at construction,
 * so the list reaches the notification helper unchanged.
 */
package com.application.xeropan.utils;

import java.util.List;

public final class NotificationNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final NotificationHelper notificationHelper;
    private final SimplePopupHelper simplePopupHelper;

    public NotificationNextCallback(NotificationHelper notificationHelper, SimplePopupHelper simplePopupHelper) {
        this.notificationHelper = notificationHelper;
        this.simplePopupHelper = simplePopupHelper;
    }

    @Override
    public final void onNext(List list) {
        this.notificationHelper.openMarketForUpdate(this.simplePopupHelper, list);
    }
}
