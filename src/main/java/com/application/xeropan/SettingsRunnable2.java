/*
 * Binds a string to a SettingsActivity, so that each run hands that same captured text to
 * handleMessage.
 */
package com.application.xeropan;

public final class SettingsRunnable2 implements Runnable {
  private final SettingsActivity activity;
  private final String text;

  public SettingsRunnable2(SettingsActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void run() {
    this.activity.handleMessage(this.text);
  }
}
