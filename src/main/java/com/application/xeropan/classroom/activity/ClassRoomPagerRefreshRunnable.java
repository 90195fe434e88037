/*
 * Runnable that, whenever it is executed, asks the pager activity to close the shop and navigate
 * back; it holds no other state.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerRefreshRunnable implements Runnable {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerRefreshRunnable(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.closeShopAndNavigateBack();
   }
}
