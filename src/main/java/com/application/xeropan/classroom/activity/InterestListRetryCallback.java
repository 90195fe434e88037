package com.application.xeropan.classroom.activity;

import com.application.xeropan.interfaces.ClassroomRetryCallback;

/**
 * Forwards a retry request to the interest list owner so the failed load is tried again.
 */
public final class InterestListRetryCallback implements ClassroomRetryCallback {
   private final InterestListActivity$3 owner;
   public InterestListRetryCallback(InterestListActivity$3 owner) {
      this.owner = owner;
   }

   @Override
   public final void onRetryRequest() {
      this.owner.retry();
   }
}
