/*
 * Factory that a ViewSwitcher calls whenever it needs a child view; each call builds a new one
 * through the checker's createCheckerText.
 */
package com.application.xeropan.views;

import android.view.View;
import android.widget.ViewSwitcher;

public final class CheckerViewFactory implements ViewSwitcher.ViewFactory {
    private final Checker checker;

    public CheckerViewFactory(Checker checker) {
        this.checker = checker;
    }

    @Override
    public final View makeView() {
        return this.checker.createCheckerText();
    }
}
