/*
 * Bridges the UXDialogManager checkbox dialog to TestType19: when the dialog's next callback
 * fires, the list it receives is passed unchanged to the fragment's onPlayStoreConfirmed.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class DialogNextListener
        implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final TestType19 fragment;

    public DialogNextListener(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNext(List declinedArgs) {
        this.fragment.onPlayStoreConfirmed(declinedArgs);
    }
}
