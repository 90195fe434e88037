/*
 * Click listener that sends every click and its view to
 * ClassroomJoinDialogActivity.onDismissButtonClicked, holding only the activity reference.
 */
package com.application.xeropan.fragments;

import android.view.View;

public final class ClassroomJoinViewClickListener implements View.OnClickListener {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinViewClickListener(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onDismissButtonClicked(view);
   }
}
