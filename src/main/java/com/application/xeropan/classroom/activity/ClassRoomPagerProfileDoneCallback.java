/*
 * Done callback for a deferred profile request: the untyped result is cast to ProfileDTO and
 * handed to onLocalUserRefreshed, so any other result type fails with ClassCastException.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.models.dto.ProfileDTO;

public final class ClassRoomPagerProfileDoneCallback implements org.jdeferred.DoneCallback {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerProfileDoneCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDone(Object result) {
      this.activity.onLocalUserRefreshed((ProfileDTO)result);
   }
}
