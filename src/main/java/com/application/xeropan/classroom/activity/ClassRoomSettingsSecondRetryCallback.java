package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Retry callback for the second settings owner; it calls that owner's retry, not the first one.
 */
public final class ClassRoomSettingsSecondRetryCallback implements ClassroomRetryCallback {
   private final ClassRoomSettingsActivity$2 owner;
   public ClassRoomSettingsSecondRetryCallback(ClassRoomSettingsActivity$2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.retry();
   }
}
