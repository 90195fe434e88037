package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;
import com.application.xeropan.models.tests.FillTheGapItem;

/**
 * Keeps items that match the captured answer; non-FillTheGapItem elements throw
 * ClassCastException.
 */
public final class FillTheGapItemFilter  implements e.c.a.d.a {
    private final FillTheGapAnswer answer;

    public FillTheGapItemFilter(FillTheGapAnswer answer) {
        this.answer = answer;
    }

    @Override
    public final boolean test(Object it) {
        return TestType27.isAnswerForItem(this.answer, (FillTheGapItem)it);
    }
}
