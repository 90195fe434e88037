/*
 * Delegates clicks on its view to onRateUsClicked on the captured SettingsActivity, passing the
 * clicked view along.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsViewClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  public SettingsViewClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onRateUsClicked(view);
  }
}
