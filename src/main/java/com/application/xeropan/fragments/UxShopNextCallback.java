/*
 * Next callback for the checkbox dialog that passes the dialog's list, together with the activity
 * captured at construction, to the shop fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class UxShopNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback
{
    private final UxShopFragment fragment;
    /**
     * Stored at creation rather than fetched when next is pressed, so the callback later uses that
     * same activity.
     */
    private final XActivity activity;
    
    public UxShopNextCallback(final UxShopFragment fragment, final XActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public final void onNext(final List list) {
        this.fragment.onShopDialogNext(this.activity, list);
    }
}
