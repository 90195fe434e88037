/*
 * Turns a SimpleSuccessCallback success notification into a call to handleFollowUpSuccess on the
 * SettingsActivity given at construction.
 */
package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class SettingsSuccessCallbackTwo implements SimpleSuccessCallback {
  private final SettingsActivity activity;

  public SettingsSuccessCallbackTwo(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void success() {
    this.activity.handleFollowUpSuccess();
  }
}
