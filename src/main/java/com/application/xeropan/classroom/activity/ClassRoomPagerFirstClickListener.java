/*
 * Click listener that forwards the clicked view to the pager activity's onServiceTimeoutConfirmed,
 * so the activity decides how a confirmed timeout is handled.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomPagerFirstClickListener implements View.OnClickListener {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerFirstClickListener(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onServiceTimeoutConfirmed(view);
   }
}
