/*
 * Predicate over FillTheGapAnswer that hands each answer to its owning TestType23's
 * isCurrentGapAnswer, so the result can depend on the owner's state at call time rather than at
 * construction.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;

public final class FillTheGapAnswerPredicate2 implements com.annimon.stream.function.Predicate<FillTheGapAnswer> {
   private final TestType23 owner;

   public FillTheGapAnswerPredicate2(TestType23 owner) {
      this.owner = owner;
   }

   @Override
   public final boolean test(FillTheGapAnswer answer) {
      return this.owner.isCurrentGapAnswer(answer);
   }
}
