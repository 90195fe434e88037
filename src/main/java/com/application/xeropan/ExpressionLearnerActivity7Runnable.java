package com.application.xeropan;

/**
 * Runs the enclosing callback's finishing step.
 */
public final class ExpressionLearnerActivity7Runnable
  implements Runnable
{

  private final ExpressionLearnerActivity$7 callback;

  public ExpressionLearnerActivity7Runnable(ExpressionLearnerActivity$7 callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.finishStep();
  }

}
