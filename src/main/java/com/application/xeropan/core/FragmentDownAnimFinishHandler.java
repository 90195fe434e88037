/*
 * Forwards the end of a downward animation to the TestFragment given at construction by calling
 * its handleNoCheckedStateFromHelp method.
 */
package com.application.xeropan.core;

import com.application.xeropan.presentation.OnDownAnimFinishListener;

public final class FragmentDownAnimFinishHandler implements OnDownAnimFinishListener {
    public FragmentDownAnimFinishHandler(TestFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onDownAnimFinish() {
		fragment.handleNoCheckedStateFromHelp();
	}

	private final TestFragment fragment;
}
