/*
 * Reuses TestType23 unchanged, with the same layout named in its annotation.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.test_type_5_layout)
public class TestType24 extends TestType23 {

}
