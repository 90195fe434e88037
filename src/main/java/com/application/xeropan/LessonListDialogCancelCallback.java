/*
 * Holds a lesson and an assignment from the time a check-box dialog is set up. When the dialog is
 * cancelled, it hands both back to continueLessonAfterPopup on the captured LessonListActivity, so
 * dismissing the dialog resumes that same lesson.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

public final class LessonListDialogCancelCallback implements UXDialogManager.DialogWithCheckBoxHandler.DialogCancelCallback {
  private final LessonListActivity activity;
  private final AssignmentDTO assignment;
  private final LessonVM lesson;

  public LessonListDialogCancelCallback(LessonListActivity activity, LessonVM lesson, AssignmentDTO assignment) {
    this.activity = activity;
    this.lesson = lesson;
    this.assignment = assignment;
  }

  @Override
  public final void onCancel() {
    this.activity.continueLessonAfterPopup(this.lesson, this.assignment);
  }
}
