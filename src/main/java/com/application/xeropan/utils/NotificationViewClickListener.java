/*
 * Click listener that passes the clicked view to NotificationHelper.onOkClicked; the helper
 * instance is its only captured state.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class NotificationViewClickListener implements View.OnClickListener {
    private final NotificationHelper notificationHelper;

    public NotificationViewClickListener(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    @Override
    public final void onClick(View view) {
        this.notificationHelper.onOkClicked(view);
    }
}
