/*
 * Callback that relays each classroom type change straight to the activity's
 * onClassroomTypeSelected as the ClassroomType it receives, without filtering or storing the
 * value.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.classroom.model.ClassroomType;
import com.application.xeropan.classroom.model.OnClassroomTypeChangedCallback;

public final class ClassroomJoinTypeChangedCallback implements OnClassroomTypeChangedCallback {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinTypeChangedCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClassroomTypeChanged(ClassroomType type) {
      this.activity.onClassroomTypeSelected(type);
   }
}
