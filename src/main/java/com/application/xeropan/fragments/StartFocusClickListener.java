/*
 * Click listener that passes the clicked view to the start fragment's level next handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartFocusClickListener implements View.OnClickListener
{
    private final StartFragment fragment;

    public StartFocusClickListener(final StartFragment uxProgressView) {
        super();
        this.fragment = uxProgressView;
    }

    @Override
    public final void onClick(final View view) {
        // The view is forwarded as received.
        this.fragment.onLevelNextClicked(view);
    }
}
