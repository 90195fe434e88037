/*
 * Shows chat help texts as ChatHelpItemView rows, giving each row its index and whether it is the
 * first or last row.
 */
package com.application.xeropan.chat.adapter;

import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.chat.model.ChatHelpTextModel;
import com.application.xeropan.chat.view.ChatHelpItemView;
import com.application.xeropan.chat.view.ChatHelpItemView_;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.views.ViewWrapper;

public class ChatHelpTextAdapter extends RecyclerViewAdapterBase<ChatHelpTextModel, ChatHelpItemView> {

    @Override
    protected ChatHelpItemView onCreateItemView(ViewGroup parent, int viewType) {
        return ChatHelpItemView_.build(parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ChatHelpItemView> holder, int position) {
        // The first and last flags are each passed twice: with 3 items, position 0 gives (0, true,
        // false, true, false) and position 2 gives (2, false, true, false, true), and a single
        // item is both first and last.
        PositionInfo positionInfo = new PositionInfo(position, position == 0, position == (items.size() - 1), position == 0, position == (items.size() - 1));
        holder.getView().bind(getItem(position), positionInfo);
    }
}
