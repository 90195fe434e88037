/*
 * Reuses TestType23's behaviour unchanged, bound to the test_type_5_layout layout.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.test_type_5_layout)
public class TestType26 extends TestType23 {

}
