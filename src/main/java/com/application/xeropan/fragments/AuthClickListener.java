package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes clicks on auth views to the auth fragment.
 */
public final class AuthClickListener implements View.OnClickListener {
    private final AuthFragment fragment;

    public AuthClickListener(final AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view is passed through so the fragment can tell sources apart.
        fragment.onAuthClick(view);
    }
}
