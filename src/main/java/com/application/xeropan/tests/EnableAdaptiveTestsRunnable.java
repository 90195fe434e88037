/*
 * Wraps the fragment's stopIconAnimation in a Runnable, so it can be passed to anything that
 * accepts a Runnable.
 */
package com.application.xeropan.tests;

public final class EnableAdaptiveTestsRunnable
    implements Runnable
{

    private final EnableAdaptiveTestsFragment fragment;

    public EnableAdaptiveTestsRunnable(EnableAdaptiveTestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.stopIconAnimation();
    }
}
