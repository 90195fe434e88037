/*
 * Clickable-text callback that tells the start fragment the user chose to skip the goal step.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartClickableListener implements ClickableStringCallback
{
    private final StartFragment fragment;

    public StartClickableListener(final StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        // Only forwards; the fragment holds all the skip logic.
        fragment.onSkipGoalClicked();
    }
}
