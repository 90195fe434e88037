/*
 * Clickable-string callback whose execute tells the classroom join dialog activity to open the
 * classroom terms and conditions, keeping only that activity reference.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class ClassroomJoinDialogCallback implements ClickableStringCallback{
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinDialogCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void execute() {
      this.activity.openClassroomTermsAndConditions();
   }
}
