/*
 * Click listener for a TestType2 that forwards the clicked view to the owner's selectOption3 and
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType2ClickListener implements View.OnClickListener {
   private final TestType2 owner;

   public TestType2ClickListener(TestType2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.selectOption3(view);
   }
}
