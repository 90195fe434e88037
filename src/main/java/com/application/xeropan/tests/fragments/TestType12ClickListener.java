/*
 * Click listener for a TestType12 that forwards the clicked view to the owner's onCardClicked and
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType12ClickListener implements View.OnClickListener {
   private final TestType12 owner;

   public TestType12ClickListener(TestType12 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.onCardClicked(view);
   }
}
