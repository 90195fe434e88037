/*
 * Click listener that forwards the clicked view to TestType19's onNextClicked, the same target as
 * TestType19ClickListener.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType19ViewClickListener  implements View.OnClickListener {
    private final TestType19 fragment;

    public TestType19ViewClickListener(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onNextClicked(it);
    }
}
