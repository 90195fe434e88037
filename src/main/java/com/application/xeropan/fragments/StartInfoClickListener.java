/*
 * Click listener that forwards the clicked view to the start fragment's placement test dialog
 * handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class StartInfoClickListener implements View.OnClickListener
{
    private final StartFragment fragment;

    public StartInfoClickListener(final StartFragment startFragment) {
        super();
        this.fragment = startFragment;
    }

    @Override
    public final void onClick(final View view) {
        // The view is passed on unchanged.
        this.fragment.onPlacementTestDialogClicked(view);
    }
}
