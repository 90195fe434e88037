/*
 * Cancel callback for the checkbox dialog that tells the shop fragment its dialog was cancelled.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

public final class UxShopCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback
{
    private final UxShopFragment fragment;
    
    public UxShopCancelCallback(final UxShopFragment uxShopFragment) {
        this.fragment = uxShopFragment;
    }
    
    @Override
    public final void onCancel() {
        // No dialog state is passed; the fragment handles the cancel on its own.
        this.fragment.onShopDialogCancelled();
    }
}
