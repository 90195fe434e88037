/*
 * Delegates clicks on its view to onJoinClassroomClicked on the captured SettingsActivity, passing
 * the clicked view through.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsOptionClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  public SettingsOptionClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onJoinClassroomClicked(view);
  }
}
