/*
 * Next callback for the checkbox dialog that confirms the placement test on the start fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class StartNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final StartFragment fragment;

    public StartNextCallback(final StartFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onNext(final List list) {
        // The dialog's list is passed on unchanged.
        fragment.onPlacementTestDialogConfirmed(list);
    }
}
