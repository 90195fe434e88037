/*
 * DialogCancelCallback bound to one XActivity; when the dialog reports cancellation through
 * onCancel, it calls the activity's finishClassroomOnboarding with no arguments.
 */
package com.application.xeropan.core;

public final class XActivityDialogCancelCallback implements com.application.xeropan.utils.UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityDialogCancelCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finishClassroomOnboarding();
    }
}
