/*
 * jdeferred fail callback for SettingsActivity that passes the rejection value to handleFailure;
 * the value must be a String, or the cast throws ClassCastException.
 */
package com.application.xeropan;

public final class SettingsActivity2FailCallback
  implements org.jdeferred.FailCallback
{

  private final SettingsActivity callback;

  public SettingsActivity2FailCallback(SettingsActivity callback) {
    this.callback = callback;
  }

  @Override
  public void onFail(Object arg) {
    this.callback.handleFailure((String) arg);
  }

}
