/*
 * Click listener that forwards each click, with the clicked view, to
 * SettingsActivity.onChooseLanguageClicked.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsActivityClickListener
  implements View.OnClickListener
{

  private final SettingsActivity activity;

  public SettingsActivityClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onChooseLanguageClicked(view);
  }

}
