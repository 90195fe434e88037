/*
 * Recycler adapter over String items shown as TestType5ListItem views, built on
 * RecyclerViewAdapterBase; at this level onCreateItemView returns null and onBindViewHolder leaves
 * the holder as it is.
 */
package com.application.xeropan.tests.adapters;

import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.views.ViewWrapper;

public class BaseFillTheGapRecyclerAdapter extends RecyclerViewAdapterBase<String, TestType5ListItem> {

    @Override
    protected TestType5ListItem onCreateItemView(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TestType5ListItem> holder, int position) {

    }
}
