/*
 * Focus listener that, only when the view gains focus, asks the fragment's messageInputLayout to
 * focus its edit text; losing focus does nothing.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType27FocusListener  implements View.OnFocusChangeListener {
    private final TestType27 fragment;

    public TestType27FocusListener(TestType27 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.messageInputLayout.requestEditTextFocus();
        }
    }
}
