/*
 * Turns each scroll change reported by a view tree observer into a call that recomputes the
 * fragment's shadow alpha.
 */
package com.application.xeropan.classroom.fragment;

import android.view.ViewTreeObserver;

public final class InterestScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    private final InterestChooserFragment fragment;

    public InterestScrollListener(InterestChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {
        fragment.updateShadowAlpha();
    }
}
