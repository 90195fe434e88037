package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapItem;

/**
 * Stateless shared instance; matches the items that are not distractors.
 */
public final class FillTheGapItemPredicate implements com.annimon.stream.function.Predicate {
   public static final FillTheGapItemPredicate INSTANCE = new FillTheGapItemPredicate();

   private FillTheGapItemPredicate() {
   }

   @Override
   public final boolean test(Object item) {
      // Throws ClassCastException for any element that is not a FillTheGapItem.
      return !((FillTheGapItem) item).isDistract();
   }
}
