/*
 * Click listener passing the clicked view to TestType27's saveInputAsAnswer; only the fragment
 * reference is kept.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType27ClickListener
      implements View.OnClickListener {

    private final TestType27 fragment;

    public TestType27ClickListener(TestType27 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.saveInputAsAnswer(it);
    }
}
