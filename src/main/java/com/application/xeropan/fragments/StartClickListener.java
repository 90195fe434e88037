/*
 * Click listener that passes the clicked view to the start fragment's intro start handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartClickListener implements View.OnClickListener {
    private final StartFragment fragment;

    public StartClickListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // Holds no state, so one instance can serve any number of clicks.
        this.fragment.onIntroStartClicked(view);
    }
}
