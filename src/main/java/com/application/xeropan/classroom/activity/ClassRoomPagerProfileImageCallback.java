/*
 * Receives the option chosen in SimplePopupHelper's profile-image source popup and passes that
 * integer unchanged to the pager activity's onFileSourceSelected, which interprets the option
 * values.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.utils.SimplePopupHelper;

public final class ClassRoomPagerProfileImageCallback implements SimplePopupHelper.SelectProfileImageCallback {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerProfileImageCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSelectProfileImageClick(int option) {
      this.activity.onFileSourceSelected(option);
   }
}
