/*
 * Reuses TestType21's behaviour unchanged, bound to the test_type_5_layout layout.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.test_type_5_layout)
public class TestType25 extends TestType21 {

}
