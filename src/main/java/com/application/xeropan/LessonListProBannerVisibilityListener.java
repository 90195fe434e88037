/*
 * Relays pro-banner visibility changes to the lesson list: the title bar shadow is turned on when
 * the banner becomes visible and off when it hides.
 */
package com.application.xeropan;

import com.application.xeropan.interfaces.ProBannerVisibilityListener;

public final class LessonListProBannerVisibilityListener
  implements ProBannerVisibilityListener
{

  private final LessonListActivity activity;

  public LessonListProBannerVisibilityListener(LessonListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVisibilityChange(boolean visible) {
    this.activity.setTitleBarShadowVisible(visible);
  }

}
