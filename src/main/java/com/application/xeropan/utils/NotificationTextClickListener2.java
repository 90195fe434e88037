/*
 * Click listener that forwards a click to NotificationHelper.onSecondaryButtonClick with a caller
 * click listener and a TextView captured at construction. The caller's listener reaches the helper
 * as an argument instead of being set on the view directly.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

public final class NotificationTextClickListener2 implements View.OnClickListener {
    private final NotificationHelper notificationHelper;
    private final View.OnClickListener clickListener;
    private final TextView textView;

    public NotificationTextClickListener2(NotificationHelper notificationHelper, View.OnClickListener onClickListener, TextView textView) {
        this.notificationHelper = notificationHelper;
        this.clickListener = onClickListener;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The order is caller listener, TextView, then clicked view.
        this.notificationHelper.onSecondaryButtonClick(this.clickListener, this.textView, view);
    }
}
