package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes social login button clicks to the social login fragment.
 */
public final class SocialLoginViewClickListener implements View.OnClickListener {
    private final SocialLoginFragment fragment;

    public SocialLoginViewClickListener(final SocialLoginFragment socialLoginFragment) {
        super();
        this.fragment = socialLoginFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The clicked view tells the handler which login option was chosen.
        fragment.onSocialLoginClick(view);
    }
}
