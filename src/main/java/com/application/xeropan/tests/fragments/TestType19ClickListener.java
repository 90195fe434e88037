/*
 * Click listener that passes the clicked view to TestType19's onNextClicked; it holds only the
 * fragment reference.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType19ClickListener  implements View.OnClickListener {
    private final TestType19 fragment;

    public TestType19ClickListener(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onNextClicked(it);
    }
}
