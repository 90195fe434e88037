/*
 * Connects a deferred profile result to the classroom join. The student and flag are fixed at
 * construction and handed to the activity's completion step together with the resolved profile.
 * The join therefore continues only once the profile arrives.
 */
package com.application.xeropan.fragments;

import org.jdeferred.DoneCallback;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.ProfileDTO;

/**
 * Carries the student and flag so the refreshed user completes the join that was requested.
 */
public final class ClassroomJoinProfileCallback implements DoneCallback {
   private final ClassroomJoinDialogActivity activity;
   /**
    * Passed through unchanged; what it means is decided by completeClassroomJoin.
    */
   private final boolean flag;
   private final Student student;

   public ClassroomJoinProfileCallback(ClassroomJoinDialogActivity activity, Student student, boolean flag) {
      this.activity = activity;
      this.student = student;
      this.flag = flag;
   }

   /**
    * The result is cast to ProfileDTO; other values throw ClassCastException.
    */
   @Override
   public final void onDone(Object result) {
      this.activity.completeClassroomJoin(this.student, this.flag, (ProfileDTO)result);
   }
}
