/*
 * Runnable that calls showContinueWithLastLearnedLessonViewIfAdded on the held IslandFragment
 * whenever it runs.
 */
package com.application.xeropan.game;

public final class IslandFragmentRunnable implements Runnable {
    private final IslandFragment fragment;

    public IslandFragmentRunnable(IslandFragment islandFragment) {
        this.fragment = islandFragment;
    }

    @Override
    public final void run() {
        this.fragment.showContinueWithLastLearnedLessonViewIfAdded();
    }
}
