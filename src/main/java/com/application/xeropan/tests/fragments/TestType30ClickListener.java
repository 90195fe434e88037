/*
 * Click listener forwarding the clicked view to TestType30's onSlowPlayClicked; it carries no
 * state besides that fragment.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType30ClickListener
        implements View.OnClickListener {
    private final TestType30 fragment;

    public TestType30ClickListener(TestType30 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onSlowPlayClicked(it);
    }
}
