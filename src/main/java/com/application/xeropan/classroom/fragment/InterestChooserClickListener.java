/*
 * Click listener that forwards each click and its View to the interest chooser fragment's
 * onSkipClicked, keeping only the fragment reference.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class InterestChooserClickListener implements View.OnClickListener {
    private final InterestChooserFragment fragment;

    public InterestChooserClickListener(InterestChooserFragment interestChooserFragment) {
        this.fragment = interestChooserFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onSkipClicked(view);
    }
}
