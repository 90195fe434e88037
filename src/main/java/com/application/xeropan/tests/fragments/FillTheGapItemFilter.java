/*
 * Stream predicate keeping FillTheGapItem elements whose gap id equals the gap id of the
 * FillTheGapAnswer captured at construction; the answer's id is reread on every test call, and the
 * item's gap id must be non-null.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.models.tests.FillTheGapItem;

public final class FillTheGapItemFilter  implements com.annimon.stream.function.Predicate {
    private final FillTheGapAnswer answer;

    public FillTheGapItemFilter(FillTheGapAnswer answer) {
        this.answer = answer;
    }

    @Override
    public final boolean test(Object it) {
        return ((FillTheGapItem) it).getGapId().equals(this.answer.getGapId());
    }
}
