/*
 * Renders fill-the-gap word choices as TestType5ListItem rows and marks the row whose text equals
 * the selected string given at construction.
 */
package com.application.xeropan.tests.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.tests.view.TestType5ListItem;
import com.application.xeropan.tests.view.TestType5ListItem_;
import com.application.xeropan.views.ViewWrapper;

public class TestType5RecyclerAdapter extends BaseFillTheGapRecyclerAdapter {
    Context context;
    protected String selected;

    public TestType5RecyclerAdapter(Context context) {
        this.context = context;
    }

    public TestType5RecyclerAdapter(Context context, String selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<TestType5ListItem> holder, int position) {
        TestType5ListItem view = holder.getView();
        String text = items.get(position);

        // selected stays null with the one-argument constructor, and equals then returns false, so
        // no row is marked. The third flag is always true here.
        view.bind(text, text.equals(selected), true);
    }


    @Override
    protected TestType5ListItem onCreateItemView(ViewGroup parent, int viewType) {
        return TestType5ListItem_.build(parent.getContext());

    }
}
