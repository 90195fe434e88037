/*
 * Forwards the completion of a Play services Task to DailyRoutineActivity.onFcmTokenTaskComplete,
 * together with the LearningReminderSettings captured at construction. The task is passed on
 * whether it succeeded or failed, so the activity must inspect it.
 */
package com.application.xeropan;

import com.application.xeropan.models.dto.LearningReminderSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DailyRoutineSaveCompleteListener
  implements OnCompleteListener
{

  private final DailyRoutineActivity activity;
  private final LearningReminderSettings settings;

  public DailyRoutineSaveCompleteListener(DailyRoutineActivity activity, LearningReminderSettings settings) {
    this.activity = activity;
    this.settings = settings;
  }

  @Override
  public void onComplete(Task task) {
    this.activity.onFcmTokenTaskComplete(this.settings, task);
  }

}
