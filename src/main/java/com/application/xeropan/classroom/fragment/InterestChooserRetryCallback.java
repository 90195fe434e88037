/*
 * Retry hook that, on each retry request, calls the interest chooser fragment's sendInterests
 * again; no arguments are captured here, so the fragment supplies the data.
 */
package com.application.xeropan.classroom.fragment;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class InterestChooserRetryCallback implements ClassroomRetryCallback {
    private final InterestChooserFragment fragment;

    public InterestChooserRetryCallback(InterestChooserFragment interestChooserFragment) {
        this.fragment = interestChooserFragment;
    }

    @Override
    public final void onRetryRequest() {
        this.fragment.sendInterests();
    }
}
