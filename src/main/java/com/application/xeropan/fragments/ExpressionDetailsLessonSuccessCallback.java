package com.application.xeropan.fragments;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.presentation.SimpleSuccessCallback;

/**
 * Retry that shows the lesson it was created for again, if the fragment is still added.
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
        if (this.fragment.isAdded())
            this.fragment.showExpressionLearner(this.lesson);
    }
}
