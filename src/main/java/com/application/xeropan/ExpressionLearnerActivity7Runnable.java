package com.application.xeropan;

/**
 * Refreshes the expression learner after a session restart, unless it is finishing by then.
 */
public final class ExpressionLearnerActivity7Runnable
  implements Runnable
{

  private final ExpressionLearnerActivity activity;

  public ExpressionLearnerActivity7Runnable(ExpressionLearnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (!this.activity.isFinishing()) {
      this.activity.refreshScreen();
    }
  }

}
