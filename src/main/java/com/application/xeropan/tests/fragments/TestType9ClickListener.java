/*
 * Click listener made for one TestType9Item; each click passes that fixed item together with the
 * clicked view to the owner's onItemClicked, so one owner can serve many items.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

import com.application.xeropan.tests.view.TestType9Item;

public final class TestType9ClickListener implements View.OnClickListener {
   private final TestType9 owner;
   private final TestType9Item item;

   public TestType9ClickListener(TestType9 owner, TestType9Item item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.owner.onItemClicked(this.item, view);
   }
}
