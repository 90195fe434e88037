/*
 * Click listener that forwards the clicked view to the settings login fragment's settings view
 * click handler, a separate handler from onSettingsClick.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class SettingsViewClickListener implements View.OnClickListener {

    private final SettingsLoginFragment fragment;

    public SettingsViewClickListener(SettingsLoginFragment settingsLoginFragment) {
        super();
        this.fragment = settingsLoginFragment;
    }

    @Override
    public final void onClick(View v) {
        // The view reaches the fragment unchanged.
        this.fragment.onSettingsViewClick(v);
    }
}
