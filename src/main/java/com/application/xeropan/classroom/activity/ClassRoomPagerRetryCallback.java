/*
 * Retry hook for classroom errors: when a retry is requested, the pager activity calls
 * getClassRoom again to reload the classroom data.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class ClassRoomPagerRetryCallback implements ClassroomRetryCallback {
   private final ClassRoomPagerActivity owner;
   public ClassRoomPagerRetryCallback(ClassRoomPagerActivity owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.getClassRoom();
   }
}
