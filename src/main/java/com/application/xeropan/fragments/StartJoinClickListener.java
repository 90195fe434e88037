/*
 * Click listener that routes the clicked view to the start fragment's DKT login handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartJoinClickListener implements View.OnClickListener
{
    private final StartFragment fragment;

    public StartJoinClickListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view reaches the fragment unchanged.
        this.fragment.onDktLoginClicked(view);
    }
}
