/*
 * Forwards each checked change of a compound button to
 * DailyRoutineActivity.onDailyReminderToggled, passing the button itself along with its new
 * checked state.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class DailyRoutineCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{

  private final DailyRoutineActivity activity;

  public DailyRoutineCheckedChangeListener(DailyRoutineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    this.activity.onDailyReminderToggled(view, isChecked);
  }

}
