/*
 * Click listener for a TestType19 that forwards the clicked view to the owner's
 * onRecordingMicClicked and keeps no other state.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class TestType19ClickListener2 implements View.OnClickListener {
   private final TestType19 owner;

   public TestType19ClickListener2(TestType19 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.onRecordingMicClicked(view);
   }
}
