/*
 * Runnable that passes its captured TestType30 fragment to the static TestType30.performCheck when
 * run.
 */
package com.application.xeropan.tests.fragments;

public final class TestType30Runnable implements Runnable {
    private final TestType30 fragment;

    public TestType30Runnable(TestType30 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        TestType30.performCheck(this.fragment);
    }
}
