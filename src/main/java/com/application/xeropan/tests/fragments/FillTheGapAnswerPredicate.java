/*
 * Stream predicate matching a FillTheGapAnswer whose gap id equals the key given at construction;
 * equals is called on the answer's gap id, so that id must be non-null.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;

public final class FillTheGapAnswerPredicate  implements com.annimon.stream.function.Predicate {
    private final String key;

    public FillTheGapAnswerPredicate(String key) {
        this.key = key;
    }

    @Override
    public final boolean test(Object it) {
        return ((FillTheGapAnswer) it).getGapId().equals(this.key);
    }
}
