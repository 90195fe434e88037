/*
 * Adapter base for lists with an optional header row at adapter position 0, ahead of the item
 * rows. When hasHeader is true, adapter positions sit one above list indices: getItemCount adds
 * one, getItem subtracts one and refresh adds one before notifying. onCreateViewHolder wraps each
 * view made by a subclass in a ViewWrapper, and onBindViewHolder unwraps it and passes it to the
 * abstract header or item bind method. The add, addAll, clear and remove methods change the list
 * without notifying the adapter, so callers must notify.
 */
package com.application.xeropan.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapterWithHeader<IM, HVH extends View, IVH extends View> extends RecyclerView.Adapter {
    /**
     * The two view types: 0 for the header and 1 for every item row.
     */
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;
    protected boolean hasHeader;

    protected List<IM> items = new ArrayList<>();

    public RecyclerViewAdapterWithHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void add(int index, IM item) {
        items.add(index, item);
    }

    public void add(IM item) {
        items.add(item);
    }

    public void addAll(int index, List<? extends IM> addedItems) {
        items.addAll(index, addedItems);
    }

    public void addAll(List<? extends IM> addedItems) {
        items.addAll(addedItems);
    }

    public void clear() {
        items.clear();
    }

    public IM getItem(int position) {
        // Takes an adapter position. With a header, position 3 maps to list index 2, and position
        // 0 maps to -1, so this must not be called for the header row.
        return items.get(isHasHeader() ? position -1 : position);
    }

    @Override
    public int getItemCount() {
        // For example, 4 items with a header give 5 rows. size() returns only the 4 items.
        return isHasHeader() ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHasHeader() && position == 0 ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    public List<IM> getItems() {
        return items;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public boolean isHeaderViewType(int viewType) {
        return viewType == HEADER_VIEW_TYPE;
    }

    public abstract void onBindHeaderViewHolder(HVH view);

    public abstract void onBindItemViewHolder(IVH view, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onBindItemViewHolder receives the adapter position, not the list index, so subclasses
        // should read through getItem(position) to apply the header offset.
        if (isHasHeader() && position == 0) {
            // These unchecked casts depend on onCreateViewHolder having wrapped every view in a
            // ViewWrapper.
            HVH header = ((ViewWrapper<HVH>)viewHolder).getView();
            onBindHeaderViewHolder(header);
        } else {
            IVH itemView = ((ViewWrapper<IVH>)viewHolder).getView();
            onBindItemViewHolder(itemView, position);
        }
    }

    public abstract HVH onCreateHeaderView(ViewGroup parent, int viewType);

    public abstract IVH onCreateItemView(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    private ViewWrapper<HVH> onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateHeaderView(parent, viewType));
    }

    private ViewWrapper<IVH> onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    public void refresh(int index, IM item) {
        items.set(index, item);
        // The items index is shifted by the header offset to give the adapter position to notify.
        notifyItemChanged(isHasHeader() ? index + 1 : index);
    }

    public void remove(int index) {
        items.remove(index);
    }

    public void removeHeader() {
        // Does nothing if there is no header. The flag is cleared before notifying so that
        // getItemCount already excludes the removed row.
        if (hasHeader) {
            setHasHeader(false);
            notifyItemRemoved(0);
        }
    }

    public void setHasHeader(boolean hasHeader) {
        // Unlike removeHeader, this does not notify the adapter.
        this.hasHeader = hasHeader;
    }

    public int size() {
        return items.size();
    }
}
