/*
 * Click listener that forwards the clicked view to the start fragment's placement test handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartNoticeClickListener implements View.OnClickListener
{
    private final StartFragment fragment;

    public StartNoticeClickListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view reaches the fragment unchanged.
        this.fragment.onPlacementTestClicked(view);
    }
}
