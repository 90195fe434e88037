/*
 * Success callback that starts Facebook login on the island login recommendation fragment.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class IslandSuccessCallback implements SimpleSuccessCallback
{
    private final IslandLoginRecommendationFragment fragment;

    public IslandSuccessCallback(final IslandLoginRecommendationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void success() {
        // Calls the plain start method, not a variant that also shows loading.
        fragment.startFacebookLogin();
    }
}
