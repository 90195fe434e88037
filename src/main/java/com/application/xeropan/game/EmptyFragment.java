/*
 * Placeholder fragment with the empty layout; its root view is hidden as soon as views are bound.
 */
package com.application.xeropan.game;

import android.view.View;

import com.application.xeropan.R;
import com.application.xeropan.core.XFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_empty)
public class EmptyFragment extends XFragment {

    @AfterViews
    void init() {
        getView().setVisibility(View.GONE);
    }

}
