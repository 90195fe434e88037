package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;

/**
 * Matches FillTheGapAnswer items by key; items of any other type fail the cast with
 * ClassCastException.
 */
public final class FillTheGapAnswerPredicate  implements e.c.a.d.a {
    private final String key;

    public FillTheGapAnswerPredicate(String key) {
        this.key = key;
    }

    @Override
    public final boolean test(Object it) {
        return TestType27.isAnswerWithKey(this.key, (FillTheGapAnswer)it);
    }
}
