/*
 * Per-frame animator listener: on every update of the ValueAnimator it hands that animator to
 * LessonListActivity.onMarginAnimationUpdate, which can read the current animated value from it.
 */
package com.application.xeropan;

import android.animation.ValueAnimator;

public final class LessonListAnimatorUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{

  private final LessonListActivity activity;

  public LessonListAnimatorUpdateListener(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    this.activity.onMarginAnimationUpdate(valueAnimator);
  }

}
