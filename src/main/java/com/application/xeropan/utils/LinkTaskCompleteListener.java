package com.application.xeropan.utils;

import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Passes a review task's completion on to the success callback.
 */
public final class LinkTaskCompleteListener implements OnCompleteListener {
    /**
     * May be null; it is checked on each completion.
     */
    private final SimpleSuccessCallback successCallback;

    public LinkTaskCompleteListener(SimpleSuccessCallback simpleSuccessCallback) {
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onComplete(Task task) {
        // Success is signalled on any completion, whether the task succeeded or failed; nothing
        // runs when the callback is null.
        if (this.successCallback != null) {
            this.successCallback.success();
        }
    }
}
