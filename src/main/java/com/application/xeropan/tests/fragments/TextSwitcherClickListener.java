/*
 * Click listener bound to one TextSwitcher; on click it calls TestType16's onItemChosen with that
 * switcher and the clicked view, so the fragment knows which switcher's item was picked.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;
import android.widget.TextSwitcher;

public final class TextSwitcherClickListener
        implements View.OnClickListener {
    private final TestType16 fragment;
    private final TextSwitcher switcher;

    public TextSwitcherClickListener(TestType16 fragment, TextSwitcher switcher) {
        this.fragment = fragment;
        this.switcher = switcher;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onItemChosen(this.switcher, view);
    }
}
