/*
 * Runnable that, each time it runs, asks the pager activity to refresh its assignments if it is
 * still active.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerTaskRunnable implements Runnable {
   private final ClassRoomPagerActivity owner;
   public ClassRoomPagerTaskRunnable(ClassRoomPagerActivity owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.refreshAssignmentsIfActive();
   }
}
