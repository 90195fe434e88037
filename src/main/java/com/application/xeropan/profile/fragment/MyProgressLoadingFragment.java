/*
 * Declares a fragment with no logic of its own that shows the view_my_results layout.
 */
package com.application.xeropan.profile.fragment;

import androidx.fragment.app.Fragment;

import com.application.xeropan.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_my_results)
public class MyProgressLoadingFragment extends Fragment {
}
