/*
 * Implements StatusBarColorCallback by passing the requested color integer straight to the pager
 * activity's setStatusBarColor, so color changes reported by other components reach the status
 * bar.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.StatusBarColorCallback;

public final class ClassRoomPagerStatusBarCallback implements StatusBarColorCallback {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerStatusBarCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void changeColor(int color) {
      this.activity.setStatusBarColor(color);
   }
}
