/*
 * Animation end listener that remembers one intro page and, when the animation ends, asks the
 * start fragment to show that page's image.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.models.enums.IntroPages;
import com.application.xeropan.utils.AnimationHelper;

public final class StartFragmentIntroAnimationEndListener implements AnimationHelper.OnAnimationEndListener{
   private final StartFragment fragment;
   private final IntroPages page;

   public StartFragmentIntroAnimationEndListener(StartFragment fragment, IntroPages page) {
      this.fragment = fragment;
      this.page = page;
   }

   @Override
   public final void onAnimationEnd() {
      // The page is captured at construction, so it is the page chosen when the listener was
      // built, not the current one.
      this.fragment.showIntroPageImage(this.page);
   }
}
