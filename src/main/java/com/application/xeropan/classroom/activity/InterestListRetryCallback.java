/*
 * Retry hook for the interest list: when a retry is requested, the activity calls sendInterests
 * again to resubmit the selected interests.
 */
package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

public final class InterestListRetryCallback implements ClassroomRetryCallback {
   private final InterestListActivity owner;
   public InterestListRetryCallback(InterestListActivity owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.sendInterests();
   }
}
