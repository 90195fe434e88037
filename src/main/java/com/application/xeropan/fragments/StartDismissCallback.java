/*
 * Bottom sheet dismiss callback that notifies the start fragment when the auth dialog is
 * dismissed.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.AuthBottomSheetDismissCallback;

public final class StartDismissCallback implements AuthBottomSheetDismissCallback {

    private final StartFragment fragment;

    public StartDismissCallback(StartFragment startFragment) {
        this.fragment = startFragment;
    }

    @Override
    public final void onDismiss() {
        // Runs for each dismissal; no state is kept between calls.
        this.fragment.onAuthDialogDismissed();

    }
}
