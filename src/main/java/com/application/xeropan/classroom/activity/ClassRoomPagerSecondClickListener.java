/*
 * Click listener whose clicks are passed with their view to the pager activity's
 * onFileNotSupportedPopupClosed, letting the activity react to that popup being closed.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomPagerSecondClickListener implements View.OnClickListener {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerSecondClickListener(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onFileNotSupportedPopupClosed(view);
   }
}
