/*
 * Click listener that forwards clicks, with their view, to the settings activity's
 * onCloseDialogsClicked so the activity can close its open dialogs.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomSettingsClickListener implements View.OnClickListener {
   private final ClassRoomSettingsActivity activity;
   public ClassRoomSettingsClickListener(ClassRoomSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onCloseDialogsClicked(view);
   }
}
