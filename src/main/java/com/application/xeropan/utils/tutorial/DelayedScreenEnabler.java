/*
 * Runnable that re-enables the screen and bottom bar through the manager it was given when it
 * runs.
 */
package com.application.xeropan.utils.tutorial;

public final class DelayedScreenEnabler implements Runnable {
    private final FirstThematicMaskedTutorialManager manager;

    public DelayedScreenEnabler(FirstThematicMaskedTutorialManager firstThematicMaskedTutorialManager) {
        manager = firstThematicMaskedTutorialManager;
    }

    @Override
    public final void run() {
        manager.enableScreenAndBottomBar();
    }
}
