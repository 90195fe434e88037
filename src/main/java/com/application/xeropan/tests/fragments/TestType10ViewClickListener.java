/*
 * Click listener for a TestType10 that forwards the clicked view to the owner's swipeRight and
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType10ViewClickListener implements View.OnClickListener {
   private final TestType10 owner;

   public TestType10ViewClickListener(TestType10 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.swipeRight(view);
   }
}
