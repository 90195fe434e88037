/*
 * Click listener that confirms leaving the classroom by forwarding the clicked view to the pager
 * activity's onLeaveClassroomConfirmed, which performs the leave handling.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomPagerThirdClickListener implements View.OnClickListener {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerThirdClickListener(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onLeaveClassroomConfirmed(view);
   }
}
