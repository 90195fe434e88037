/*
 * Shows BottomSheetItemVM items as BottomSheetChatItemView rows built from the constructor's
 * context; each row is bound with its model and its position in the list.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.application.xeropan.views.BottomSheetChatItemView;
import com.application.xeropan.views.BottomSheetChatItemView_;
import com.application.xeropan.views.BottomSheetItemVM;
import com.application.xeropan.views.ViewWrapper;

public class BottomSheetAdapter extends RecyclerViewAdapterBase<BottomSheetItemVM, BottomSheetChatItemView> {


    private Context context;

    public BottomSheetAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected BottomSheetChatItemView onCreateItemView(ViewGroup viewGroup, int i) {
        return BottomSheetChatItemView_.build(context);
    }

    @Override
    public void onBindViewHolder(ViewWrapper<BottomSheetChatItemView> viewWrapper, int i) {
        // The row receives its index as well as its model.
        viewWrapper.getView().bind(items.get(i),i);
    }

}
