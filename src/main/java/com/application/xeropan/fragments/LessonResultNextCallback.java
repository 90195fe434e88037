/*
 * Next callback for the checkbox dialog on the lesson result screen that closes the certification
 * popup and applies the opt-in choices.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.SimplePopupHelper;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LessonResultNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final LessonResultFragment fragment;
    /**
     * Captured at construction so the fragment gets the same popup helper when next is pressed.
     */
    private final SimplePopupHelper popupHelper;

    public LessonResultNextCallback(final LessonResultFragment fragment, final SimplePopupHelper popupHelper) {
        this.fragment = fragment;
        this.popupHelper = popupHelper;
    }

    @Override
    public final void onNext(final List list) {
        // The dialog's raw-typed list is passed on unchanged together with the helper.
        fragment.closeCertificationPopupAndOptIn(popupHelper, list);
    }
}
