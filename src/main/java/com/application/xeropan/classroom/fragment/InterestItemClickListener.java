/*
 * Ties one interest item view to the chooser fragment, so a click reports both the stored item
 * view and the view that was clicked.
 */
package com.application.xeropan.classroom.fragment;

import android.view.View;

import com.application.xeropan.views.InterestItemView;

public final class InterestItemClickListener implements View.OnClickListener {

    private final InterestItemView itemView;
    private final InterestChooserFragment fragment;

    public InterestItemClickListener(InterestChooserFragment fragment, InterestItemView itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        // The item view captured at construction goes first, so the handler knows which interest
        // this listener was made for.
        fragment.onInterestItemClicked(this.itemView, view);
    }
}
