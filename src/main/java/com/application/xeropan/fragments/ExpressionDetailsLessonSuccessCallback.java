package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Success callback that remembers which lesson it was created for.
 */
public final class ExpressionDetailsLessonSuccessCallback implements SimpleSuccessCallback {
    private final ExpressionLearnerDetailsFragment fragment;
    private final LessonDTO lesson;

    public ExpressionDetailsLessonSuccessCallback(final ExpressionLearnerDetailsFragment fragment, final LessonDTO lesson) {
        this.fragment = fragment;
        this.lesson = lesson;
    }

    @Override
    public final void success() {
        // Hands the captured lesson back, so the fragment knows which lesson succeeded.
        this.fragment.onLessonSuccess(this.lesson);
    }
}
