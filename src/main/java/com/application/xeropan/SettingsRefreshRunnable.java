package com.application.xeropan;

/**
 * Runnable that refreshes the user on the captured settings screen.
 */
public final class SettingsRefreshRunnable implements Runnable {
  private final SettingsActivity activity;

  public SettingsRefreshRunnable(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    this.activity.refreshUser();
  }
}
