/*
 * Shows BottomBarVM items as BottomSheetItemView rows; each row is built from the context given at
 * construction and filled by binding the model at its position.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.models.BottomBarVM;
import com.application.xeropan.views.BottomSheetItemView;
import com.application.xeropan.views.BottomSheetItemView_;
import com.application.xeropan.views.ViewWrapper;

public class BottomBarRecyclerViewAdapter extends RecyclerViewAdapterBase<BottomBarVM, BottomSheetItemView> {

    private Context context;

    public BottomBarRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BottomSheetItemView onCreateItemView(ViewGroup viewGroup, int i) {
        return BottomSheetItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BottomSheetItemView> viewWrapper, int position) {
        viewWrapper.getView().bind(getItem(position));
    }
}
