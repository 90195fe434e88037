/*
 * Click listener that captures a SimplePopupHelper along with a popup's title and message
 * TextViews, a further click listener, an advanced popup callback and a LearningReminderView. It
 * keeps no state of its own: each click hands those six values plus the clicked view to
 * clearClicksAndSaveNoReminder.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

import com.application.xeropan.views.LearningReminderView;

public final class LearningReminderPopupClickListener implements View.OnClickListener
{
    private final SimplePopupHelper helper;
    private final TextView titleView;
    private final TextView messageView;
    private final View.OnClickListener listener;
    private final SimplePopupHelper.AdvancedPopUpCallback callback;
    private final LearningReminderView reminderView;

    /**
     * Every reference is stored as given and none is checked for null, so the helper receives
     * exactly what the caller passed.
     */
    public LearningReminderPopupClickListener(SimplePopupHelper helper, TextView titleView, TextView messageView,
            View.OnClickListener listener, SimplePopupHelper.AdvancedPopUpCallback callback,
            LearningReminderView reminderView)
    {
        this.helper = helper;
        this.titleView = titleView;
        this.messageView = messageView;
        this.listener = listener;
        this.callback = callback;
        this.reminderView = reminderView;
    }

    @Override
    public final void onClick(View v)
    {
        helper.clearClicksAndSaveNoReminder( titleView,  messageView,  listener,  callback,
                reminderView,  v);
    }
}
