/*
 * Sends every checked change, with the button and its new state, to
 * SettingsActivity.onSlowAudioToggled. It fires for user taps and for programmatic setChecked
 * calls alike.
 */
package com.application.xeropan;

import android.widget.CompoundButton;

public final class SettingsActivityCheckedChangeAltListener
  implements CompoundButton.OnCheckedChangeListener
{

  private final SettingsActivity activity;

  public SettingsActivityCheckedChangeAltListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    this.activity.onSlowAudioToggled(view, isChecked);
  }

}
