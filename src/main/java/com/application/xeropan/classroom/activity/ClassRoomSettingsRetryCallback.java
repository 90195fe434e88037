/*
 * Retry hook used while loading settings: when a retry is requested, the settings activity calls
 * getStudentSettings again to fetch the student's settings anew.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class ClassRoomSettingsRetryCallback implements ClassroomRetryCallback {
   private final ClassRoomSettingsActivity owner;
   public ClassRoomSettingsRetryCallback(ClassRoomSettingsActivity owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.getStudentSettings();
   }
}
