/*
 * Adapts ObservableScrollView's scroll callback: the left positions and the old top are dropped,
 * and subclasses receive only the new top offset t in onMovedClear.
 */
package com.application.xeropan.presentation;

import android.widget.ScrollView;

import com.application.xeropan.views.ObservableScrollView;

/**
 * Scroll listener that reports only the current vertical scroll position.
 */
public abstract class HidingScrollListener implements ObservableScrollView.OnScrollChangedListener {

    @Override
    public void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt) {
        onMovedClear(t);
    }

    public abstract void onMovedClear(int currentScroll);
}
