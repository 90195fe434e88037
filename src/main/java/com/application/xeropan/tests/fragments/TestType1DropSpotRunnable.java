/*
 * Runnable that captures one TestType1DropSpot at construction and, each time it runs, passes that
 * same drop spot to the owning TestType1's resizeLowerViews, so the target cannot change after
 * creation.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.tests.view.TestType1DropSpot;

public final class TestType1DropSpotRunnable implements Runnable {
   private final TestType1 owner;
   private final TestType1DropSpot dropSpot;

   public TestType1DropSpotRunnable(TestType1 owner, TestType1DropSpot dropSpot) {
      this.owner = owner;
      this.dropSpot = dropSpot;
   }

   @Override
   public final void run() {
      this.owner.resizeLowerViews(this.dropSpot);
   }
}
