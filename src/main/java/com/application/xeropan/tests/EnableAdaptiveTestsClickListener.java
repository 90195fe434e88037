/*
 * Forwards a click to the fragment's startAdaptiveTests and passes the clicked view along, so the
 * fragment does not have to implement the listener itself.
 */
package com.application.xeropan.tests;

import android.view.View;

public final class EnableAdaptiveTestsClickListener
    implements View.OnClickListener
{

    private final EnableAdaptiveTestsFragment fragment;

    public EnableAdaptiveTestsClickListener(EnableAdaptiveTestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startAdaptiveTests(view);
    }
}
