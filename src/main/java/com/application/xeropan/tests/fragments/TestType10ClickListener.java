/*
 * Click listener for a TestType10 that forwards the clicked view to the owner's swipeLeft and
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType10ClickListener implements View.OnClickListener {
   private final TestType10 owner;

   public TestType10ClickListener(TestType10 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.swipeLeft(view);
   }
}
