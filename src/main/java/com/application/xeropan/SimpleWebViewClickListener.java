/*
 * Click listener that forwards each click, with the clicked view, to
 * SimpleWebViewActivity.onShareClicked.
 */
package com.application.xeropan;

import android.view.View;

public final class SimpleWebViewClickListener
  implements View.OnClickListener
{

  private final SimpleWebViewActivity activity;

  public SimpleWebViewClickListener(SimpleWebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onShareClicked(view);
  }

}
