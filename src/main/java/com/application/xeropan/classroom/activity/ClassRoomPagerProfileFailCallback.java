/*
 * Fail callback for the deferred profile request: the untyped error is cast to RetrofitError
 * before onLocalUserRefreshFailed receives it, so a different rejection type throws
 * ClassCastException instead.
 */
package com.application.xeropan.classroom.activity;

import retrofit.RetrofitError;

public final class ClassRoomPagerProfileFailCallback implements org.jdeferred.FailCallback {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerProfileFailCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFail(Object error) {
      this.activity.onLocalUserRefreshFailed((RetrofitError)error);
   }
}
