/*
 * Global layout listener that, on every layout pass of the tree it is registered on, passes the
 * captured view and boolean array to NotificationHelper.onLayoutPassed.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class NotificationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final NotificationHelper helper;
    private final View view;
    /**
     * The array is kept by reference, not copied, so the caller and the helper see the same
     * elements.
     */
    private final boolean[] flags;

    public NotificationLayoutListener(NotificationHelper helper, View view, boolean[] flags)
    {
        this.helper = helper;
        this.view = view;
        this.flags = flags;
    }

    @Override
    public final void onGlobalLayout()
    {
        helper.onLayoutPassed( view,  flags);
    }
}
