/*
 * Click listener that forwards the clicked view, with the profile image callback captured at
 * construction, to SimplePopupHelper.onProfileImageSelected. The clicked view is passed on with
 * each call, so one instance can be set on several views.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class SimplePopupProfileImageClickListener implements View.OnClickListener {
    private final SimplePopupHelper simplePopupHelper;
    private final SimplePopupHelper.SelectProfileImageCallback profileImageCallback;

    public SimplePopupProfileImageClickListener(SimplePopupHelper simplePopupHelper, SimplePopupHelper.SelectProfileImageCallback selectProfileImageCallback) {
        this.simplePopupHelper = simplePopupHelper;
        this.profileImageCallback = selectProfileImageCallback;
    }

    @Override
    public final void onClick(View view) {
        this.simplePopupHelper.onProfileImageSelected(this.profileImageCallback, view);
    }
}
