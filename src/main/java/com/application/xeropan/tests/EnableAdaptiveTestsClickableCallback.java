/*
 * Adapts the fragment's skipAdaptiveTests to the ClickableStringCallback interface. Execute takes
 * no arguments and only triggers the skip on the held fragment.
 */
package com.application.xeropan.tests;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class EnableAdaptiveTestsClickableCallback
    implements ClickableStringCallback
{

    private final EnableAdaptiveTestsFragment fragment;

    public EnableAdaptiveTestsClickableCallback(EnableAdaptiveTestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        fragment.skipAdaptiveTests();
    }
}
