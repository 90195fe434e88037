/*
 * Click listener that wraps a NotificationHelper, a further click listener and a TextView. On each
 * click it forwards all three, with the clicked view, to onPrimaryButtonClick.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

public final class NotificationTextClickListener implements View.OnClickListener
{
    private final NotificationHelper helper;
    /**
     * This class never calls it; the listener is only handed on to onPrimaryButtonClick.
     */
    private final View.OnClickListener clickListener;
    private final TextView textView;

    public NotificationTextClickListener(NotificationHelper helper, View.OnClickListener clickListener,
            TextView textView)
    {
        this.helper = helper;
        this.clickListener = clickListener;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v)
    {
        helper.onPrimaryButtonClick( clickListener,  textView,  v);
    }
}
