/*
 * Back-button click listener for the classroom settings screen; every click passes its view to the
 * settings activity's onBackClicked, which handles leaving the screen.
 */
package com.application.xeropan.classroom.activity;

import android.view.View;

public final class ClassRoomSettingsOnClickListener implements View.OnClickListener {
   private final ClassRoomSettingsActivity activity;
   public ClassRoomSettingsOnClickListener(ClassRoomSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.onBackClicked(view);
   }
}
