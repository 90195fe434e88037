/*
 * Raw Comparator over TestOptionsDTO that defers every comparison to TestType1's
 * compareOptionsByAnswerOrder, so sorting follows that fragment's ordering; an element of another
 * type throws ClassCastException.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.TestOptionsDTO;

import java.util.Comparator;

public final class TestOptionsComparator  implements Comparator {

    private final TestType1 fragment;

    public TestOptionsComparator(TestType1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object first, Object second) {
        return this.fragment.compareOptionsByAnswerOrder((TestOptionsDTO)first, (TestOptionsDTO)second);
    }
}
