/*
 * RunTask timer callback that holds two TestType12ItemView references fixed at construction and,
 * once the timer completes, hands both to the owner's handleFoundPair.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.tests.view.TestType12ItemView;
import com.application.xeropan.utils.RunTask;

public final class TestType12TimerCompleteCallback implements RunTask.TimerCallback {
   private final TestType12 owner;
   private final TestType12ItemView secondItem;
   private final TestType12ItemView thirdItem;

   public TestType12TimerCompleteCallback(TestType12 owner, TestType12ItemView secondItem, TestType12ItemView thirdItem) {
      this.owner = owner;
      this.secondItem = secondItem;
      this.thirdItem = thirdItem;
   }

   /**
    * Argument order follows the constructor, second item then third item, so callers must build it
    * with the pair in the order handleFoundPair expects.
    */
   @Override
   public final void complete() {
      this.owner.handleFoundPair(this.secondItem, this.thirdItem);
   }
}
