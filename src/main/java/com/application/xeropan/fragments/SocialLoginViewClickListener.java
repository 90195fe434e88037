package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click on the Facebook button to the social login fragment.
 */
public final class SocialLoginViewClickListener implements View.OnClickListener {
    private final SocialLoginFragment fragment;

    public SocialLoginViewClickListener(final SocialLoginFragment socialLoginFragment) {
        super();
        this.fragment = socialLoginFragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.onFacebookButtonClicked(view);
    }
}
