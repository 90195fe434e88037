/*
 * Click listener that forwards each click, with the clicked view, to itemView.onLanguageClicked;
 * it holds no other state.
 */
package com.application.xeropan.views;

import android.view.View;

public final class SelectableLanguageClickListener implements View.OnClickListener{

    private final SelectableLanguageItemView itemView;

    public SelectableLanguageClickListener(SelectableLanguageItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        itemView.onLanguageClicked(v);
    }
}
