package com.application.xeropan.game;

import com.application.xeropan.utils.DialogErrorMessageAdapter;

class LessonErrorRetryAdapter
        extends DialogErrorMessageAdapter {

    final LessonStartCallback parent;

    LessonErrorRetryAdapter(LessonStartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {

        // Restarts with the same id and type the failed request used.
        if (parent.activity.isFinishing())
            return;

        parent.activity.startLesson(parent.lessonId, parent.lessonType);
    }

}
