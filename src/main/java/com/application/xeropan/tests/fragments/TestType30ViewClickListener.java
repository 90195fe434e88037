/*
 * Click listener forwarding each click and its view to TestType30's onPlayClicked; only the
 * fragment reference is held.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType30ViewClickListener  implements View.OnClickListener {
    private final TestType30 fragment;

    public TestType30ViewClickListener(TestType30 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        this.fragment.onPlayClicked(it);
    }
}
