/*
 * Adapts SwipeFlingAdapterView item clicks to a TestType10: the clicked position and adapter item
 * pass unchanged to the owner's shakeExpressionCard.
 */
package com.application.xeropan.tests.fragments;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;

public final class TestType10ItemClickListener implements SwipeFlingAdapterView.OnItemClickListener {
   private final TestType10 owner;

   public TestType10ItemClickListener(TestType10 owner) {
      this.owner = owner;
   }

   @Override
   public final void onItemClicked(int position, Object item) {
      this.owner.shakeExpressionCard(position, item);
   }
}
