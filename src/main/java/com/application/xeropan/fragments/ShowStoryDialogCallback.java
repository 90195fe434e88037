/*
 * Dialog listener that makes the start fragment show its story when the user accepts the popup;
 * cancelling does nothing.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.DialogCallback;
import com.application.xeropan.utils.SimplePopupHelper;

class ShowStoryDialogCallback implements DialogCallback {
    final StartFragment fragment;

    ShowStoryDialogCallback(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogAccepted(SimplePopupHelper caller) {
        fragment.showStory();
    }

    @Override
    public void onDialogCanceled() {

    }
}
