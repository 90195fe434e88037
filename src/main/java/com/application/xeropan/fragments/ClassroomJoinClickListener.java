/*
 * Forwards each view click to the close handler of the classroom join activity given at
 * construction, passing the clicked view through unchanged.
 */
package com.application.xeropan.fragments;

import android.view.View;

/**
 * Routes a click on the dialog's root to the activity's close handler.
 */
public final class ClassroomJoinClickListener implements View.OnClickListener {
   private final ClassroomJoinDialogActivity activity;

   public ClassroomJoinClickListener(ClassroomJoinDialogActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onCloseButtonClicked(view);
   }
}
