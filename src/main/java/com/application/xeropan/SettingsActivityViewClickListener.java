/*
 * Click listener that forwards each click, with the clicked view, to
 * SettingsActivity.onFacebookShareClicked.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsActivityViewClickListener
  implements View.OnClickListener
{

  private final SettingsActivity activity;

  public SettingsActivityViewClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onFacebookShareClicked(view);
  }

}
