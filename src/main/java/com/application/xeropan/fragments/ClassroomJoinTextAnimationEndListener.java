/*
 * Animation-end listener that stores a CharSequence at construction and, once the animation ends,
 * passes that same text to the activity's fadeInMessageText.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.AnimationHelper;

public final class ClassroomJoinTextAnimationEndListener implements AnimationHelper.OnAnimationEndListener {
   private final ClassroomJoinDialogActivity activity;
   private final CharSequence text;

   public ClassroomJoinTextAnimationEndListener(ClassroomJoinDialogActivity activity, CharSequence text) {
      this.activity = activity;
      this.text = text;
   }

   @Override
   public final void onAnimationEnd() {
      this.activity.fadeInMessageText(this.text);
   }
}
