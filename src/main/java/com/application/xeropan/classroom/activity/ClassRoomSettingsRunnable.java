/*
 * Runnable that, when run, asks the settings activity to fade in its settings content; it carries
 * no data of its own.
 */
package com.application.xeropan.classroom.activity;

public final class ClassRoomSettingsRunnable implements Runnable {
   private final ClassRoomSettingsActivity activity;
   public ClassRoomSettingsRunnable(ClassRoomSettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.fadeInSettingsContent();
   }
}
