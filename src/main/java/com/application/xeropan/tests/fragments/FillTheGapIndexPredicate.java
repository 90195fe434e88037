package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;

/**
 * The index is fixed at construction; each answer is matched against it by
 * TestType23.isAnswerForGap.
 */
public final class FillTheGapIndexPredicate implements com.annimon.stream.function.Predicate<FillTheGapAnswer> {
   private final int index;

   public FillTheGapIndexPredicate(int index) {
      this.index = index;
   }

   @Override
   public final boolean test(FillTheGapAnswer answer) {
      return TestType23.isAnswerForGap(this.index, answer);
   }
}
