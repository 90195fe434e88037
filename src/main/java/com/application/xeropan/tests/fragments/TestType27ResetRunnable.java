/*
 * Runnable that calls showCheckerInsteadOfNext on the captured TestType27 fragment, so the switch
 * can be scheduled.
 */
package com.application.xeropan.tests.fragments;

public final class TestType27ResetRunnable implements Runnable {
    private final TestType27 fragment;

    public TestType27ResetRunnable(TestType27 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showCheckerInsteadOfNext();
    }
}
