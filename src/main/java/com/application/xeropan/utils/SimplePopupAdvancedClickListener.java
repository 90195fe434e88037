/*
 * Click listener that forwards a click to SimplePopupHelper.clearClicksAndSaveReminder. It
 * captures two TextViews, a caller click listener, an advanced popup callback and a
 * LearningReminderView at construction. Because all these references are fixed when the listener
 * is built, each instance is tied to one set of popup views. The reminder view is held by
 * reference, so the helper sees its state at click time.
 */
package com.application.xeropan.utils;

import android.view.View;
import android.widget.TextView;

import com.application.xeropan.views.LearningReminderView;

public final class SimplePopupAdvancedClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final TextView textView;
    private final TextView textView2;
    private final View.OnClickListener clickListener;
    private final SimplePopupHelper.AdvancedPopUpCallback advancedPopUpCallback;
    private final LearningReminderView learningReminderView;

    public SimplePopupAdvancedClickListener(SimplePopupHelper simplePopupHelper, TextView textView, TextView textView2, View.OnClickListener onClickListener, SimplePopupHelper.AdvancedPopUpCallback advancedPopUpCallback, LearningReminderView learningReminderView) {
        this.simplePopupHelper = simplePopupHelper;
        this.textView = textView;
        this.textView2 = textView2;
        this.clickListener = onClickListener;
        this.advancedPopUpCallback = advancedPopUpCallback;
        this.learningReminderView = learningReminderView;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view comes last, after the five captured references; keep this order if the
        // helper signature changes.
        this.simplePopupHelper.clearClicksAndSaveReminder(this.textView, this.textView2, this.clickListener, this.advancedPopUpCallback, this.learningReminderView, view);
    }
}
