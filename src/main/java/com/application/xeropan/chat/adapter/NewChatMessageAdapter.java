/*
 * Shows one thread's chat messages in NewChatMessageItemView rows, giving each view the thread,
 * its message, the message at the next index as its predecessor, and first/last flags. removeItem,
 * refreshItem and refreshItemStatus change the list and notify only the affected row.
 */
package com.application.xeropan.chat.adapter;

import android.view.ViewGroup;

import com.application.xeropan.adapters.RecyclerViewAdapterBase;
import com.application.xeropan.chat.model.ChatMessage;
import com.application.xeropan.chat.model.ChatMessageDTO;
import com.application.xeropan.chat.model.ChatMessageStatus;
import com.application.xeropan.chat.model.ChatThreadDTO;
import com.application.xeropan.chat.view.NewChatMessageItemView;
import com.application.xeropan.chat.view.NewChatMessageItemView_;
import com.application.xeropan.views.ViewWrapper;

public class NewChatMessageAdapter extends RecyclerViewAdapterBase<ChatMessage, NewChatMessageItemView> {

    /**
     * Set once in the constructor and passed to every bind.
     */
    protected ChatThreadDTO chatThread;

    public NewChatMessageAdapter(ChatThreadDTO chatThread) {
        this.chatThread = chatThread;
    }

    @Override
    protected NewChatMessageItemView onCreateItemView(ViewGroup parent, int viewType) {
        return NewChatMessageItemView_.build(parent.getContext());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has one view type, so a recycled view can be reused at any position.
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<NewChatMessageItemView> holder, int position) {
        holder.getView().bind(chatThread, getItem(position), getPreviousItem(position), position ==  0, position == (getItemCount() - 1));
        // Cleared after the first bind, so a later rebind of the same message, such as one
        // triggered by refreshItemStatus, sees it as not pending.
        items.get(position).setPendingMessage(false);
    }

    protected ChatMessage getPreviousItem(int position) {
        // The predecessor is one index higher: with 5 items, position 3 yields item 4 and position
        // 4 yields null.
        position += 1;
        return position < getItemCount() ?  getItem(position) : null;
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void refreshItem(int position, ChatMessageDTO chatMessage) {
        this.items.set(position, chatMessage);
        notifyItemChanged(position);
    }

    public void refreshItemStatus(int position, ChatMessageStatus status) {
        this.items.get(position).setStatus(status);
        notifyItemChanged(position);
    }
}
