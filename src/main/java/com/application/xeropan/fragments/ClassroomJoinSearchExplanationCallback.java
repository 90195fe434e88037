/*
 * Forwards a click on the classroom-search error explanation to the activity's
 * showClassNotFoundPopup, passing no data and keeping no state.
 */
package com.application.xeropan.fragments;

import com.application.xeropan.dkt.model.ClassroomSearchExplanationCallback;

public final class ClassroomJoinSearchExplanationCallback implements ClassroomSearchExplanationCallback {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinSearchExplanationCallback(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSearchClassroomErrorExplanationClicked() {
      this.activity.showClassNotFoundPopup();
   }
}
