/*
 * Shared, stateless long-click listener that always returns true, marking every long click as
 * consumed so no further long-click handling happens.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class FillTheGapLongClickListener
        implements View.OnLongClickListener {
    public static final FillTheGapLongClickListener INSTANCE = new FillTheGapLongClickListener();

    private FillTheGapLongClickListener() {}

    @Override
    public final boolean onLongClick(View it) {
        return true;
    }

}
