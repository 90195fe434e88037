/*
 * Click listener that passes the clicked view to the start fragment's start trial handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartViewClickListener2 implements View.OnClickListener {

    private final StartFragment fragment;

    public StartViewClickListener2(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view is forwarded as received.
        this.fragment.onStartTrialClicked(view);
    }
}
