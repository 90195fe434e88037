/*
 * Runnable holding a page index fixed at construction; running it passes that same index to the
 * pager activity's updateSelectedPage, so a delayed run keeps the original page.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomPagerPageRunnable implements Runnable {
   private final ClassRoomPagerActivity owner;
   private final int page;
   public ClassRoomPagerPageRunnable(ClassRoomPagerActivity owner, int page) {
      this.owner = owner;
      this.page = page;
   }

   @Override
   public final void run() {
      owner.updateSelectedPage(this.page);
   }
}
