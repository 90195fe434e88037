/*
 * Runnable that, when executed, makes the pager activity show its info bar telling the user the
 * topics were saved.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerUpdateRunnable implements Runnable {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerUpdateRunnable(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.showTopicsSavedInfoBar();
   }
}
