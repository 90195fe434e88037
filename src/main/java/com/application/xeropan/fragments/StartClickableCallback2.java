/*
 * Clickable-text callback that tells the start fragment the user chose to skip the intro.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartClickableCallback2 implements ClickableStringCallback
{
    private final StartFragment fragment;
    
    public StartClickableCallback2(final StartFragment startFragment) {
        this.fragment = startFragment;
    }
    
    @Override
    public final void execute() {
        // Takes no arguments, so the fragment decides what skipping involves.
        this.fragment.onSkipIntroClicked();
    }
}
