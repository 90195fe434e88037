/*
 * Runs TestType21's gap-choosing exercise unchanged, with the same layout.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.test_type_5_layout)
public class TestType22 extends TestType21 {

}
