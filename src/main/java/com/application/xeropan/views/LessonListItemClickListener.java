/*
 * Click listener that forwards each click, with the clicked view, to itemView.onInfoIconClicked.
 */
package com.application.xeropan.views;

import android.view.View;

public final class LessonListItemClickListener implements View.OnClickListener{

    private final LessonListItemView itemView;

    public LessonListItemClickListener(LessonListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        itemView.onInfoIconClicked(v);
    }
}
