package com.application.xeropan;

/**
 * Resumes the enclosing callback's flow when it runs.
 */
public final class SettingsActivity31Runnable
  implements Runnable
{

  private final SettingsActivity$3$1 callback;

  public SettingsActivity31Runnable(SettingsActivity$3$1 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.continueFlow();
  }

}
