/*
 * Clickable-text callback that confirms to the start fragment that the user skips the pro offer.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class StartRefreshCallback implements ClickableStringCallback
{
    private final StartFragment fragment;

    public StartRefreshCallback(final StartFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        // Takes no arguments; the fragment handles the whole skip.
        this.fragment.onSkipProOfferConfirmed();
    }
}
