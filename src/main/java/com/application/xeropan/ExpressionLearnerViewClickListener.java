/*
 * Click listener that passes the clicked view to
 * ExpressionLearnerActivity.onPassivePracticeClicked without inspecting it.
 */
package com.application.xeropan;

import android.view.View;

public final class ExpressionLearnerViewClickListener
  implements View.OnClickListener
{

  private final ExpressionLearnerActivity activity;

  public ExpressionLearnerViewClickListener(ExpressionLearnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.onPassivePracticeClicked(view);
  }

}
