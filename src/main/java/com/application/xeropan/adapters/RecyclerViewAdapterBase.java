/*
 * Keeps the items in one mutable list that every mutator edits in place before calling the
 * onChange hook. Item views come from the subclass's onCreateItemView and are wrapped in a
 * ViewWrapper holder here, while binding is left to the subclass.
 */
package com.application.xeropan.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a plain list of items, one view per item. The list methods change items and call
 * onChange; callers notify the RecyclerView themselves.
 */
public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {

    /**
     * Backing list for getItemCount, getItem and size. Subclasses may edit it directly, but such
     * edits skip onChange.
     */
    protected List<T> items = new ArrayList<>();

    public void add(int index, T item) {
        items.add(index, item);
        onChange();
    }

    public void add(T item) {
        items.add(item);
        onChange();
    }

    public void addAll(List<? extends T> addedItems) {
        items.addAll(addedItems);
        onChange();
    }

    public void clear() {
        items.clear();
        onChange();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called after every change of items, for subclasses that keep data derived from them.
     */
    protected void onChange() {
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    /**
     * Final, so every holder is a ViewWrapper around the subclass's view; subclasses shape
     * creation only through onCreateItemView.
     */
    @Override
    public final ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    /**
     * An index outside the list makes the list throw before onChange runs; remove behaves the same
     * way.
     */
    public void refresh(int index, T item) {
        items.set(index, item);
        onChange();
    }

    /**
     * remove(int) on a List removes by position, so even with Integer items this drops the row at
     * index.
     */
    public void remove(int index) {
        items.remove(index);
        onChange();
    }

    public int size() {
        return items.size();
    }
}
