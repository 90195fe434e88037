package com.application.xeropan;

/**
 * Signs the user out of this device when it runs.
 */
public final class SettingsActivity31Runnable
  implements Runnable
{

  private final SettingsActivity callback;

  public SettingsActivity31Runnable(SettingsActivity callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.clearUserAndLogOut();
  }

}
