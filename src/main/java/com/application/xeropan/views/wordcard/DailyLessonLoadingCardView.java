/*
 * Card view that adds no behaviour beyond LessonCardView; its content is the
 * view_daily_lesson_loading_card layout named in its annotation. Each of its four constructors
 * passes its arguments straight to the matching superclass constructor.
 */
package com.application.xeropan.views.wordcard;

import android.content.Context;
import android.util.AttributeSet;

import com.application.xeropan.R;
import com.application.xeropan.views.LessonCardView;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_daily_lesson_loading_card)
public class DailyLessonLoadingCardView extends LessonCardView {

    public DailyLessonLoadingCardView(Context context) {
        super(context);
    }

    public DailyLessonLoadingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyLessonLoadingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DailyLessonLoadingCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
