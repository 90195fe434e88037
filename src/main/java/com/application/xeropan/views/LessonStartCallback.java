/*
 * Handles the outcome of one lesson start from a card tap. A locked lesson shakes the card star
 * for bonus lessons and notifies the host's manager if one is set. A started lesson records its
 * position so the view can refresh that card on close.
 */
package com.application.xeropan.views;

import android.view.View;

import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.modules.LessonManager;

class LessonStartCallback implements LessonManager.LessonCallback {

    final LessonDTO lesson;

    final int position;

    final View clickedView;

    final LessonRecommendationsView recommendationsView;

    LessonStartCallback(LessonRecommendationsView recommendationsView, int position, LessonDTO lesson, View clickedView) {
        this.recommendationsView = recommendationsView;
        this.position = position;
        this.lesson = lesson;
        this.clickedView = clickedView;
    }

    @Override
    public void onLessonLocked() {

        // The cast assumes bonus lessons are always shown as DailyLessonBasicCardView.
        if (lesson.getLessonType().equals(LessonType.BONUS_LESSON))
            ((DailyLessonBasicCardView) clickedView).shakeStarAnim();

        if (recommendationsView.lessonRecommendationsManager != null)
            recommendationsView.lessonRecommendationsManager.onLockedLessonClick();
    }

    @Override
    public void onLessonStarted() {
        recommendationsView.openedItemPosition = position;
    }
}
