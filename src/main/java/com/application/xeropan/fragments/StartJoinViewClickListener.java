/*
 * Click listener that tells the start fragment the user chose to continue with the free option.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartJoinViewClickListener implements View.OnClickListener {
    private final StartFragment fragment;

    public StartJoinViewClickListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is forwarded as received.
        this.fragment.onContinueWithFreeClicked(view);
    }
}
