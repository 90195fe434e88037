/*
 * Delegates clicks on its view to onDeleteCacheClicked on the captured SettingsActivity, passing
 * the clicked view through.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsMenuClickListener implements View.OnClickListener {
  private final SettingsActivity activity;

  public SettingsMenuClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.onDeleteCacheClicked(view);
  }
}
