/*
 * Supplies the bot-selector list: each row is a ChatBotSelectorItemView built from the parent's
 * context and bound to the ChatBotPartner at its position, while list storage and getItem come
 * from RecyclerViewAdapterBase.
 */
package com.application.xeropan.chat.adapter;

import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.chat.model.ChatBotPartner;
import com.application.xeropan.chat.view.ChatBotSelectorItemView;
import com.application.xeropan.chat.view.ChatBotSelectorItemView_;
import com.application.xeropan.views.ViewWrapper;

public class ChatBotSelectorAdapter extends RecyclerViewAdapterBase<ChatBotPartner, ChatBotSelectorItemView> {

    @Override
    protected ChatBotSelectorItemView onCreateItemView(ViewGroup parent, int viewType) {
        return ChatBotSelectorItemView_.build(parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ChatBotSelectorItemView> holder, int position) {
        // A recycled view is rebound here, which replaces the partner it showed before.
        holder.getView().bind(getItem(position));
    }
}
