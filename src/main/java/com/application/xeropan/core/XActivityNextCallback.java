/*
 * DialogNextCallback tied to one XActivity; onNext hands the raw event List it receives to
 * closeDialogsAndFinishOnboarding without inspecting or copying it.
 */
package com.application.xeropan.core;

public final class XActivityNextCallback implements com.application.xeropan.utils.UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
    private final com.application.xeropan.core.XActivity activity;

    public XActivityNextCallback(XActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(java.util.List events) {
        activity.closeDialogsAndFinishOnboarding(events);
    }
}
