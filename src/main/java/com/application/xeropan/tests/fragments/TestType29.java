package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

/**
 * Use an exact match in comparison between correct answer and answer given by the user.
 */
@EFragment(R.layout.fragment_fill_the_gap_typing_test)
public class TestType29 extends TestType27 {

    /**
     * Returning true makes the grading in TestType27 demand an exact match between the typed
     * answer and the correct one.
     */
    @Override
    protected boolean getHasToUseExactMatch(){
        return true;
    }
}
