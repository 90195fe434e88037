/*
 * Wraps a RecyclerView item view in a holder that keeps its exact type, so getView returns it
 * without a cast.
 */
package com.application.xeropan.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that only keeps the item view, typed, so adapters bind the view itself.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
