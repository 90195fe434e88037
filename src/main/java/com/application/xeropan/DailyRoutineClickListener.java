/*
 * Routes clicks on its view to onNotificationSettingsClicked on the captured DailyRoutineActivity,
 * passing the clicked view through.
 */
package com.application.xeropan;

import android.view.View;

public final class DailyRoutineClickListener implements View.OnClickListener {
  private final DailyRoutineActivity activity;

  public DailyRoutineClickListener(DailyRoutineActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onNotificationSettingsClicked(view);
  }
}
