/*
 * Checked-change listener for the deadline reminder switch: the toggled button and its new checked
 * state go to setNotificationBeforeAssignmentDeadline on the settings activity, which applies the
 * choice.
 */
package com.application.xeropan.classroom.activity;

import android.widget.CompoundButton;

public final class ClassRoomSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
   private final ClassRoomSettingsActivity activity;
   public ClassRoomSettingsSwitchListener(ClassRoomSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      this.activity.setNotificationBeforeAssignmentDeadline(buttonView, isChecked);
   }
}
