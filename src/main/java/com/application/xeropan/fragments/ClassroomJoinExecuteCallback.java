/*
 * Clickable-string callback: execute() calls openNexusPrivacyPolicy on the activity captured at
 * construction, taking no input and returning nothing.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class ClassroomJoinExecuteCallback implements ClickableStringCallback {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinExecuteCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void execute() {
      this.activity.openNexusPrivacyPolicy();
   }
}
