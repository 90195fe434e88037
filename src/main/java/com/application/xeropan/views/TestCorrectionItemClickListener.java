/*
 * Click listener that forwards each click, with the clicked view, to
 * owner.onLessonDescriptionClicked.
 */
package com.application.xeropan.views;

import android.view.View;

public final class TestCorrectionItemClickListener implements View.OnClickListener{

    private final TestCorrectionView owner;

    public TestCorrectionItemClickListener(TestCorrectionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onLessonDescriptionClicked(v);
    }
}
