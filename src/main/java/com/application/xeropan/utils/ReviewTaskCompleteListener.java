/*
 * Play Core completion listener that passes the finished task to
 * LinkHelper.handleReviewInfoResult, together with a ReviewManager and success callback captured
 * at construction. This listener fires whether the task succeeded or failed, so any check of the
 * outcome is left to the helper.
 */
package com.application.xeropan.utils;

import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewTaskCompleteListener implements OnCompleteListener {
    private final LinkHelper linkHelper;
    /**
     * Held so that the same manager instance is handed to the helper along with the task.
     */
    private final com.google.android.play.core.review.ReviewManager reviewObject;
    private final SimpleSuccessCallback successCallback;

    public ReviewTaskCompleteListener(LinkHelper linkHelper, com.google.android.play.core.review.ReviewManager reviewObject, SimpleSuccessCallback simpleSuccessCallback) {
        this.linkHelper = linkHelper;
        this.reviewObject = reviewObject;
        this.successCallback = simpleSuccessCallback;
    }

    @Override
    public final void onComplete(Task task) {
        // Argument order is manager, success callback, then the completed task.
        this.linkHelper.handleReviewInfoResult(this.reviewObject, this.successCallback, task);
    }
}
