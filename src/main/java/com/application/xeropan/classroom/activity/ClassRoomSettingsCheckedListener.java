/*
 * Checked-change listener for the new-assignment notification switch: both the toggled button and
 * its new checked state are passed to setNotificationAboutNewAssignments on the settings activity.
 */
package com.application.xeropan.classroom.activity;

import android.widget.CompoundButton;

public final class ClassRoomSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
   private final ClassRoomSettingsActivity activity;
   public ClassRoomSettingsCheckedListener(ClassRoomSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      this.activity.setNotificationAboutNewAssignments(buttonView, isChecked);
   }
}
