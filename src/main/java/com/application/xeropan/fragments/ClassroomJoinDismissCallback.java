/*
 * Adapts the clickable-text callback to the classroom join activity: running it opens the
 * classroom privacy policy and reads no other state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

/**
 * Clickable text span callback that opens the classroom privacy policy from the classroom join
 * activity.
 */
public final class ClassroomJoinDismissCallback implements ClickableStringCallback {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinDismissCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   /**
    * Takes no arguments, so one instance can serve any number of spans or taps.
    */
   @Override
   public final void execute() {
      this.activity.openClassroomPrivacyPolicy();
   }
}
