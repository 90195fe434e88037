/*
 * Click listener for a TestType2 that forwards the clicked view to the owner's selectOption1 and
 * keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType2ShowClickListener implements View.OnClickListener {
   private final TestType2 owner;

   public TestType2ShowClickListener(TestType2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.selectOption1(view);
   }
}
