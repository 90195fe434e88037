package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

/**
 * Bridges a clickable text span to the classroom join dialog activity.
 */
public final class ClassroomJoinCallback implements ClickableStringCallback {

    private final ClassroomJoinDialogActivity activity;

    public ClassroomJoinCallback(ClassroomJoinDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // Each click on the span opens the nexus terms and conditions again.
        activity.openNexusTermsAndConditions();
    }
}
