/*
 * Second retry hook for the settings screen: unlike the loading retry, it re-sends the student's
 * settings by calling the activity's updateStudentSettings when a retry is requested.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class ClassRoomSettingsSecondRetryCallback implements ClassroomRetryCallback {
   private final ClassRoomSettingsActivity owner;
   public ClassRoomSettingsSecondRetryCallback(ClassRoomSettingsActivity owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.updateStudentSettings();
   }
}
