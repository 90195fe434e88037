/*
 * Mutable holder of two flags, whether the welcome monster fragment was shown and whether the
 * lesson is a sample lesson; both are set together in the constructor and can change afterwards.
 */
package com.application.xeropan.fragments.evaluation;

public class TestFragmentAdapterMeta {

    private boolean welcomeMonsterFragmentShowed;

    private boolean isSampleLesson;

    /**
     * The first argument fills welcomeMonsterFragmentShowed and the second fills isSampleLesson,
     * so swapping the two arguments silently swaps the flags.
     */
    public TestFragmentAdapterMeta(boolean welcomeShowed, boolean isSampleLesson) {
        this.welcomeMonsterFragmentShowed = welcomeShowed;
        this.isSampleLesson = isSampleLesson;
    }

    public boolean isSampleLesson() {
        return isSampleLesson;
    }

    public boolean isWelcomeMonsterFragmentShowed() {
        return welcomeMonsterFragmentShowed;
    }

    public void setSampleLesson(boolean sampleLesson) {
        isSampleLesson = sampleLesson;
    }

    public void setWelcomeMonsterFragmentShowed(boolean welcomeMonsterFragmentShowed) {
        this.welcomeMonsterFragmentShowed = welcomeMonsterFragmentShowed;
    }
}
