/*
 * Runnable that calls onLongClickDetected on the captured TestType19 fragment when it runs.
 */
package com.application.xeropan.tests.fragments;

public final class TestType19Runnable implements Runnable {
    private final TestType19 fragment;

    public TestType19Runnable(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.onLongClickDetected();
    }
}
