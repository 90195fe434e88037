package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click to the auth fragment's DKT login handler.
 */
public final class AuthClickListener implements View.OnClickListener {
    private final AuthFragment fragment;

    public AuthClickListener(final AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onDktLoginClicked(view);
    }
}
