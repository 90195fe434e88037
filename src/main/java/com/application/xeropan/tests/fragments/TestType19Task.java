/*
 * Runnable that invokes onRecordingStopped on the captured TestType19 fragment when executed.
 */
package com.application.xeropan.tests.fragments;

public final class TestType19Task implements Runnable {
    private final TestType19 fragment;

    public TestType19Task(TestType19 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.onRecordingStopped();
    }
}
