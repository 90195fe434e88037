/*
 * Cancel callback for the checkbox dialog that makes the base login fragment close its login
 * popups.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

public final class BaseLoginCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback
{
    private final BaseLoginFragment fragment;

    public BaseLoginCancelCallback(final BaseLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        // Cancelling carries no arguments, so no dialog state reaches the fragment.
        fragment.closeLoginPopups();
    }
}
