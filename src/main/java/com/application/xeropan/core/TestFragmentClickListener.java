/*
 * Click listener bound to one TestFragment; every click is passed, with the clicked View, to the
 * fragment's onSkipClick.
 */
package com.application.xeropan.core;

public final class TestFragmentClickListener implements android.view.View.OnClickListener {
    private final com.application.xeropan.core.TestFragment fragment;

    public TestFragmentClickListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        fragment.onSkipClick(view);
    }
}
