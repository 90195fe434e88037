/*
 * ViewSwitcher factory: each time the switcher asks for a new child, makeView returns whatever the
 * TestType16 fragment's getItemView builds.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

public final class TestType16ViewFactory implements ViewSwitcher.ViewFactory {
    private final TestType16 fragment;

    public TestType16ViewFactory(TestType16 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View makeView() {
        return this.fragment.getItemView();
    }
}
