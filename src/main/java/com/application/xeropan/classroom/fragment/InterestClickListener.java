/*
 * Passes each click on the view it is attached to straight to the fragment's continue handler,
 * along with the clicked view.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

public final class InterestClickListener implements View.OnClickListener {

    private final InterestChooserFragment fragment;

    public InterestClickListener(InterestChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View vIew) {
        fragment.onContinueClicked(vIew);
    }
}
