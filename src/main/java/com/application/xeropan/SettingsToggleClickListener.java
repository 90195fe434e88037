/*
 * Delegates clicks on its view to onSurveyClicked on the captured SettingsActivity, passing the
 * clicked view along.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsToggleClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  public SettingsToggleClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onSurveyClicked(view);
  }
}
