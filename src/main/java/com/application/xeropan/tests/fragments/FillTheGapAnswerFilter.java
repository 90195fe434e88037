/*
 * Annimon stream Predicate that casts each element to FillTheGapAnswer and keeps it when the
 * TestType27 fragment's isCurrentTagAnswer returns true; an element of another type throws
 * ClassCastException.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.FillTheGapAnswer;

public final class FillTheGapAnswerFilter implements com.annimon.stream.function.Predicate {
    private final TestType27 fragment;

    public FillTheGapAnswerFilter(TestType27 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean test(Object it) {
        return this.fragment.isCurrentTagAnswer((FillTheGapAnswer)it);
    }
}
