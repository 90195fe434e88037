/*
 * Callback for the checkbox dialog's next step. It pairs the list the dialog returns with the
 * lesson and assignment captured when this callback was built, and passes all three to
 * continueLessonWithItems.
 */
package com.application.xeropan;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.utils.UXDialogManager;

import java.util.List;

public final class LessonListDialogNextCallback
  implements UXDialogManager.DialogWithCheckBoxHandler.DialogNextCallback
{

  private final LessonListActivity activity;
  private final LessonVM lesson;
  private final AssignmentDTO assignment;

  public LessonListDialogNextCallback(LessonListActivity activity, LessonVM lesson, AssignmentDTO assignment) {
    this.activity = activity;
    this.lesson = lesson;
    this.assignment = assignment;
  }

  @Override
  public void onNext(List list) {
    // The raw List is handed on as is; its contents and element type come from the dialog and are
    // not checked here.
    this.activity.continueLessonWithItems(this.lesson, this.assignment, list);
  }

}
