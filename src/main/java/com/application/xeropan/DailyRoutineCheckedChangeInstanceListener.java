package com.application.xeropan;

import android.widget.CompoundButton;

/**
 * Stateless, so one shared INSTANCE serves every switch; it calls a static handler on the
 * activity.
 */
public final class DailyRoutineCheckedChangeInstanceListener
  implements CompoundButton.OnCheckedChangeListener
{

  public static final DailyRoutineCheckedChangeInstanceListener INSTANCE = new DailyRoutineCheckedChangeInstanceListener();

  private DailyRoutineCheckedChangeInstanceListener() {
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean z) {
    DailyRoutineActivity.onSwitchToggled(view, z);
  }

}
