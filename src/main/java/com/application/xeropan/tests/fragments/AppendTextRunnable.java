/*
 * Runnable that, when run, passes the StringBuilder captured at construction to the TestType27
 * fragment's applyTagColors, so that call can be deferred as a task.
 */
package com.application.xeropan.tests.fragments;

public final class AppendTextRunnable  implements Runnable {

    private final TestType27 fragment;
    private final StringBuilder builder;

    public AppendTextRunnable(TestType27 fragment, StringBuilder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.fragment.applyTagColors(this.builder);
    }

}
