package com.application.xeropan.game;

import android.util.Log;

import com.application.xeropan.modules.LessonManager;

class LessonStartLogger
        implements LessonManager.LessonCallback {

    /**
     * Held but not used by either callback below.
     */
    final LessonStartCallback parent;

    LessonStartLogger(LessonStartCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLessonLocked() {
        Log.d(LessonStartLogger.class.getCanonicalName(), "onLessonLocked: ");
    }

    @Override
    public void onLessonStarted() {
        Log.d(LessonStartLogger.class.getCanonicalName(), "onLessonStarted: ");
    }
}
