/*
 * View factory for a ViewSwitcher that asks the social login fragment to build each child view
 * with the inflater captured at construction.
 */
package com.application.xeropan.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

public final class SocialLoginViewFactory implements ViewSwitcher.ViewFactory
{
    private final SocialLoginFragment fragment;
    private final LayoutInflater inflater;

    public SocialLoginViewFactory(final SocialLoginFragment socialLoginFragment, final LayoutInflater layoutInflater) {
        this.fragment = socialLoginFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final View makeView() {
        // ViewSwitcher calls makeView for each child it needs, so the fragment's method runs once
        // per child, not once in total.
        return fragment.createSwitcherView(inflater);
    }
}
