/*
 * Adapts a TestType30 fragment to ClickableStringCallback: each execute call is forwarded to the
 * fragment's checkClicked, and no state is kept beyond the fragment reference.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class CheckClickCallback
        implements ClickableStringCallback {
    private final TestType30 fragment;

    public CheckClickCallback(TestType30 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        this.fragment.checkClicked();
    }
}
