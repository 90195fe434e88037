/*
 * Bridges a SimpleSuccessCallback to the activity, so that a reported success runs
 * unlockReminderToggles on the DailyRoutineActivity given at construction.
 */
package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class DailyRoutineSuccessCallback implements SimpleSuccessCallback {
  private final DailyRoutineActivity activity;

  public DailyRoutineSuccessCallback(DailyRoutineActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void success() {
    this.activity.unlockReminderToggles();
  }
}
