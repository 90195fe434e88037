package com.application.xeropan;

/**
 * Runnable that calls refresh on the captured settings object.
 */
public final class SettingsRefreshRunnable implements Runnable {
  private final SettingsActivity$2 activity;

  public SettingsRefreshRunnable(SettingsActivity$2 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.refresh();
  }
}
