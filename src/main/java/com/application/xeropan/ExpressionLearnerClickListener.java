/*
 * Click listener that hands the clicked view, unchanged, to
 * ExpressionLearnerActivity.openOverlayActivity.
 */
package com.application.xeropan;

import android.view.View;

public final class ExpressionLearnerClickListener
  implements View.OnClickListener
{

  private final ExpressionLearnerActivity activity;

  public ExpressionLearnerClickListener(ExpressionLearnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.openOverlayActivity(view);
  }

}
