/*
 * Forwards every checked-state change to onFollowerNotificationToggled on the captured
 * DailyRoutineActivity, passing along the button and its new state unchanged.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class DailyRoutineCheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
  private final DailyRoutineActivity activity;

  public DailyRoutineCheckedChangeListener2(DailyRoutineActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    this.activity.onFollowerNotificationToggled(button, isChecked);
  }
}
