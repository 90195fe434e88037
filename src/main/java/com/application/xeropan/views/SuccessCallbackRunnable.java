package com.application.xeropan.views;

import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Runnable that hands the captured callback to a static helper on LessonListItemView when run.
 */
public final class SuccessCallbackRunnable implements Runnable{

    private final SimpleSuccessCallback callback;

    public SuccessCallbackRunnable(SimpleSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        LessonListItemView.access$1900(callback);
    }
}
