/*
 * Scroll listener for ObservableScrollView that passes every scroll change unchanged to the
 * ScrollHandler given at construction: the view, the new x and y offsets and the old ones. The
 * handler can then compare the positions itself.
 */
package com.application.xeropan.fragments.evaluation;

import android.widget.ScrollView;

import com.application.xeropan.views.ObservableScrollView;

public final class EvaluationScrollListener implements ObservableScrollView.OnScrollChangedListener {
    private final BaseEvaluationFragment.ScrollHandler fragment;

    public EvaluationScrollListener(BaseEvaluationFragment.ScrollHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrollView view, int scrollX, int scrollY, int oldX, int oldY) {
        fragment.handleScrollChanged(view, scrollX, scrollY, oldX, oldY);
    }
}
