/*
 * Adapter from DailyLessonItemClickListener to LessonRecommendationsView. Each card click, with
 * its view, position and click action, is passed unchanged to
 * recommendationsView.handleCardAction.
 */
package com.application.xeropan.views;

import android.view.View;

import com.application.xeropan.interfaces.DailyLessonItemClickListener;

public final class LessonRecommendationsClickListener implements DailyLessonItemClickListener{

    private final LessonRecommendationsView recommendationsView;

    public LessonRecommendationsClickListener(LessonRecommendationsView recommendationsView) {
        this.recommendationsView = recommendationsView;
    }

    @Override
    public final void onClick(View view, int position, DailyLessonBasicCardView.ClickAction clickAction) {
        recommendationsView.handleCardAction(view, position, clickAction);
    }
}
