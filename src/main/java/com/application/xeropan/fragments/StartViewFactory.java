/*
 * View factory for a ViewSwitcher that has the start fragment build each text switcher child with
 * the inflater captured at construction.
 */
package com.application.xeropan.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

public final class StartViewFactory implements ViewSwitcher.ViewFactory
{
    private final StartFragment fragment;
    private final LayoutInflater inflater;

    public StartViewFactory(final StartFragment startFragment, final LayoutInflater layoutInflater) {
        super();
        this.fragment = startFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final View makeView() {
        // Called once for each child the switcher creates, so the fragment method must return a
        // new view every time.
        return fragment.makeTextSwitcherView(inflater);
    }
}
