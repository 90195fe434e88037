/*
 * ViewSwitcher factory whose makeView calls LevelUpView.createSwitcherTextView with the stored
 * inflater. Every view the switcher asks for therefore comes from that method.
 */
package com.application.xeropan.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

public final class LevelUpViewFactory implements ViewSwitcher.ViewFactory{

    private final LayoutInflater inflater;

    public LevelUpViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public final View makeView() {
        return LevelUpView.createSwitcherTextView(inflater);
    }
}
