/*
 * Click listener that forwards the clicked view to the settings login fragment's settings click
 * handler.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    private final SettingsLoginFragment fragment;

    public SettingsClickListener(SettingsLoginFragment settingsLoginFragment) {
        super();
        this.fragment = settingsLoginFragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed along unchanged.
        this.fragment.onSettingsClick(v);
    }
}
