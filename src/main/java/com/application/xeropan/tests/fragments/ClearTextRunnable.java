/*
 * Runnable that hands its captured StringBuilder to the TestType27 fragment's
 * sendCorrectionToWebView when run, so that call can be queued for later execution.
 */
package com.application.xeropan.tests.fragments;

public final class ClearTextRunnable  implements Runnable {

    private final TestType27 fragment;
    private final StringBuilder builder;

    public ClearTextRunnable(TestType27 fragment, StringBuilder builder) {
        this.fragment = fragment;
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.fragment.sendCorrectionToWebView(this.builder);
    }

}
