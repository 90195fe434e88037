/*
 * Sends every checked change, with the button and its new state, to
 * SettingsActivity.onLessonSoundsToggled. It fires for user taps and for programmatic setChecked
 * calls alike.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class SettingsActivityCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{

  private final SettingsActivity activity;

  public SettingsActivityCheckedChangeListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    this.activity.onLessonSoundsToggled(view, isChecked);
  }

}
