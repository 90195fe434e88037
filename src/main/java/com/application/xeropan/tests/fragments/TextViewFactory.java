/*
 * ViewSwitcher factory whose makeView builds each new child through the static
 * TestType16.createItemViewOf, passing in the fragment captured at construction.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;
import android.widget.ViewSwitcher;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    private final TestType16 fragment;

    public TextViewFactory(TestType16 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View makeView() {
        return TestType16.createItemViewOf(this.fragment);
    }
}
