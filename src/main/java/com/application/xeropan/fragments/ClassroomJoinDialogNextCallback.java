/*
 * Dialog "next" callback that passes the raw list it receives to
 * ClassroomJoinDialogActivity.onNextButtonClicked without changing or type-checking it, so the
 * element types depend on the caller.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class ClassroomJoinDialogNextCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinDialogNextCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onNext(List list) {
      this.activity.onNextButtonClicked(list);
   }
}
