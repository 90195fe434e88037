/*
 * When run, reports the Student captured at construction to SettingsActivity.onClassRoomJoined.
 * The thread it runs on is decided by whoever posts or runs it.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.Student;

public final class SettingsStudentRunnable
  implements Runnable
{

  private final SettingsActivity activity;
  private final Student student;

  public SettingsStudentRunnable(SettingsActivity activity, Student student) {
    this.activity = activity;
    this.student = student;
  }

  @Override
  public void run() {
    this.activity.onClassRoomJoined(this.student);
  }

}
