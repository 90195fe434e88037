package com.application.xeropan;

import android.widget.CompoundButton;

/**
 * Stateless, so one shared INSTANCE serves every switch; a change needs no immediate action,
 * the state is sent with the other settings on back press.
 */
public final class DailyRoutineCheckedChangeInstanceListener
  implements CompoundButton.OnCheckedChangeListener
{

  public static final DailyRoutineCheckedChangeInstanceListener INSTANCE = new DailyRoutineCheckedChangeInstanceListener();

  private DailyRoutineCheckedChangeInstanceListener() {
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
  }

}
