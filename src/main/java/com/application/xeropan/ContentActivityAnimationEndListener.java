/*
 * Adapts an AnimationHelper end-of-animation callback so that a finished animation reinitialises
 * the pager of the captured ContentActivity.
 */
package com.application.xeropan;

import com.application.xeropan.utils.AnimationHelper;

public final class ContentActivityAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
  private final ContentActivity activity;

  public ContentActivityAnimationEndListener(ContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd() {
    this.activity.reinitPager();
  }
}
