/*
 * Stateless SimpleSuccessCallback shared through the single INSTANCE; the private constructor
 * blocks construction outside the class, and success() calls IslandFragment.doNothing.
 */
package com.application.xeropan.game;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class IslandFragmentFinishCallback implements SimpleSuccessCallback {
    public static final IslandFragmentFinishCallback INSTANCE = new IslandFragmentFinishCallback();

    private IslandFragmentFinishCallback() {
    }

    @Override
    public final void success() {
        IslandFragment.doNothing();
    }
}
