/*
 * Success hook that reports a closed shop: instead of an instance method it calls
 * ClassRoomPagerActivity's static notifyShopClosed, passing the activity it was constructed with.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.presentation.SimpleSuccessCallback;

public final class ClassRoomPagerSuccessCallback implements SimpleSuccessCallback {
   private final ClassRoomPagerActivity activity;
   public ClassRoomPagerSuccessCallback(ClassRoomPagerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void success() {
      ClassRoomPagerActivity.notifyShopClosed(this.activity);
   }
}
