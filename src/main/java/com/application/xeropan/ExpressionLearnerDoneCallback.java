/*
 * Pulse loading view done callback: once the loader reports it has finished,
 * ExpressionLearnerActivity.handleInitialScroll runs, so the first scroll follows the end of
 * loading.
 */
package com.application.xeropan;

import com.application.xeropan.views.PulseLoadingView;

public final class ExpressionLearnerDoneCallback
  implements PulseLoadingView.DoneCallback
{

  private final ExpressionLearnerActivity activity;

  public ExpressionLearnerDoneCallback(ExpressionLearnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDone() {
    this.activity.handleInitialScroll();
  }

}
