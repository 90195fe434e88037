/*
 * RunTask timer callback that holds two TestType12ItemView references fixed at construction and,
 * once the timer completes, hands both to the owner's resetPairState.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.tests.view.TestType12ItemView;
import com.application.xeropan.utils.RunTask;

public final class TestType12TimerCallback implements RunTask.TimerCallback {
   private final TestType12 owner;
   private final TestType12ItemView secondItem;
   private final TestType12ItemView thirdItem;

   public TestType12TimerCallback(TestType12 owner, TestType12ItemView secondItem, TestType12ItemView thirdItem) {
      this.owner = owner;
      this.secondItem = secondItem;
      this.thirdItem = thirdItem;
   }

   /**
    * The second item is passed first and the third item second, matching the constructor order, so
    * swapping constructor arguments swaps them here too.
    */
   @Override
   public final void complete() {
      this.owner.resetPairState(this.secondItem, this.thirdItem);
   }
}
