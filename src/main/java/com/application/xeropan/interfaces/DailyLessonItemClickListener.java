/*
 * Receives card clicks with the view, its list position and the ClickAction that fired.
 */
package com.application.xeropan.interfaces;

import android.view.View;

import com.application.xeropan.views.DailyLessonBasicCardView;

public interface DailyLessonItemClickListener {
    public void onClick(View view, int position, DailyLessonBasicCardView.ClickAction clickAction);
}
