/*
 * Click listener routing each click, with its view, to TestType19's onCheckerHideClicked; it keeps
 * no state beside the fragment.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType19SecondClickListener  implements View.OnClickListener {
    private final TestType19 fragment;

    public TestType19SecondClickListener(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onCheckerHideClicked(it);
    }
}
