/*
 * Stateless singleton listener that forwards each animated integer value from LearningReminderView
 * to the static SimplePopupHelper.onPopUpScaled.
 */
package com.application.xeropan.utils;

import com.application.xeropan.views.LearningReminderView;

public final class LearningReminderAnimationListener implements LearningReminderView.AnimationListener {
    /**
     * The constructor is private, so every caller shares this one instance.
     */
    public static final LearningReminderAnimationListener INSTANCE = new LearningReminderAnimationListener();

    private LearningReminderAnimationListener() {
    }

    @Override
    public final void valueAnimated(int i) {
        SimplePopupHelper.onPopUpScaled(i);
    }
}
