/*
 * Inherits all of TestType27's behaviour unchanged and declares only its layout resource.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_fill_the_gap_typing_test)
public class TestType28 extends TestType27
{
}
