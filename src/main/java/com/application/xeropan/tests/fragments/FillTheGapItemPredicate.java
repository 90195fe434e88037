package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapItem;

/**
 * Stateless shared instance; the outcome comes from TestType21.matchesGapItem.
 */
public final class FillTheGapItemPredicate implements com.annimon.stream.function.Predicate {
   public static final FillTheGapItemPredicate INSTANCE = new FillTheGapItemPredicate();

   private FillTheGapItemPredicate() {
   }

   @Override
   public final boolean test(Object item) {
      // Throws ClassCastException for any element that is not a FillTheGapItem.
      return TestType21.matchesGapItem(
         (FillTheGapItem)item
      );
   }
}
