/*
 * Click listener that forwards each click, with the clicked view, to
 * SettingsActivity.onDailyRoutineClicked.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsActivityAltClickListener
  implements View.OnClickListener
{

  private final SettingsActivity activity;

  public SettingsActivityAltClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onDailyRoutineClicked(view);
  }

}
