package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class LessonStartRetryAdapter
        extends DialogErrorMessageAdapter {

    final LessonStartCallback parent;

    LessonStartRetryAdapter(LessonStartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {

        // No restart once the activity is finishing.
        if (parent.activity.isFinishing())
            return;

        parent.activity.startLesson(parent.lessonId, parent.lessonType);
    }

}
