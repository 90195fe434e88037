/*
 * Turns a SimpleSuccessCallback success notification into a call to handleSuccess on the
 * SettingsActivity given at construction.
 */
package com.application.xeropan;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class SettingsSuccessCallback implements SimpleSuccessCallback {
  private final SettingsActivity activity;

  public SettingsSuccessCallback(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void success() {
    this.activity.handleSuccess();
  }
}
