/*
 * Click listener that forwards each click, with the clicked view, to
 * SettingsActivity.onAddEmailClicked.
 */
package com.application.xeropan;

import android.view.View;

public final class SettingsActivityExtraClickListener
  implements View.OnClickListener
{

  private final SettingsActivity activity;

  public SettingsActivityExtraClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onAddEmailClicked(view);
  }

}
