/*
 * Click listener used to dismiss a popup: each click passes its view to the pager activity's
 * dismissPopup and does nothing else.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomPagerViewClickListener implements View.OnClickListener {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerViewClickListener(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.dismissPopup(view);
   }
}
