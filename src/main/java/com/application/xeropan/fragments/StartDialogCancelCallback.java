/*
 * Cancel callback for the checkbox dialog that reports to the start fragment that the terms were
 * declined.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

public final class StartDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final StartFragment fragment;

    public StartDialogCancelCallback(final StartFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // A cancel of this dialog is handled as a decline.
        this.fragment.onTocDeclined();
    }
}
