/*
 * Adapts OnDownAnimFinishListener to one TestFragment, calling the fragment's resetBottomButton
 * each time onDownAnimFinish is invoked on this listener.
 */
package com.application.xeropan.core;

public final class TestFragmentDownAnimFinishListener implements com.application.xeropan.presentation.OnDownAnimFinishListener {
    private final com.application.xeropan.core.TestFragment fragment;

    public TestFragmentDownAnimFinishListener(TestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownAnimFinish() {
        fragment.resetBottomButton();
    }
}
