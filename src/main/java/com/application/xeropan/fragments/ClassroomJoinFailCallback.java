/*
 * Promise fail callback that captures a Student and a boolean, then passes both along with the
 * error to showRefreshLocalUserError.
 */
package com.application.xeropan.fragments;

import org.jdeferred.FailCallback;
import com.application.xeropan.classroom.model.Student;

import retrofit.RetrofitError;

public final class ClassroomJoinFailCallback implements FailCallback {
   private final ClassroomJoinDialogActivity activity;
   private final boolean flag;
   private final Student student;

   public ClassroomJoinFailCallback(ClassroomJoinDialogActivity activity, Student student, boolean flag) {
      this.activity = activity;
      this.student = student;
      this.flag = flag;
   }

   @Override
   public final void onFail(Object error) {
      // The error is cast to RetrofitError, so a non-null failure of another type throws
      // ClassCastException here instead of reaching the activity.
      this.activity.showRefreshLocalUserError(this.student, this.flag, (RetrofitError)error);
   }
}
