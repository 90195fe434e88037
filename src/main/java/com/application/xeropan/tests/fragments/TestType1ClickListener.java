/*
 * Click listener for a TestType1 that forwards the clicked view to the owner's
 * shakeMatchingLowerSpot and keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType1ClickListener implements View.OnClickListener {
   private final TestType1 owner;

   public TestType1ClickListener(TestType1 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.shakeMatchingLowerSpot(view);
   }
}
