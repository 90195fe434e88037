/*
 * Click listener made for one TestType15Item; each click passes that fixed item together with the
 * clicked view to the owner's onItemClicked, so one owner can serve many items.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

import com.application.xeropan.tests.view.TestType15Item;

public final class TestType15ClickListener implements View.OnClickListener {
   private final TestType15 owner;
   private final TestType15Item item;

   public TestType15ClickListener(TestType15 owner, TestType15Item item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.owner.onItemClicked(this.item, view);
   }
}
