/*
 * Click listener for a TestType7 that forwards the clicked view to the owner's
 * startNoShakeAnimation and keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType7ClickListener implements View.OnClickListener {
   private final TestType7 owner;

   public TestType7ClickListener(TestType7 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.startNoShakeAnimation(view);
   }
}
