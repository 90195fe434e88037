/*
 * Shows island progression entries as CertificationItemView rows, each sized to the full width of
 * the RecyclerView's layout manager and bound to the entry at its position.
 */
package com.application.xeropan.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.models.dto.IslandProgressionDTO;
import com.application.xeropan.views.CertificationItemView;
import com.application.xeropan.views.CertificationItemView_;
import com.application.xeropan.views.ViewWrapper;

public class CertificationAdapter extends RecyclerViewAdapterBase<IslandProgressionDTO, CertificationItemView> {

    @Override
    protected CertificationItemView onCreateItemView(ViewGroup viewGroup, int i) {
        CertificationItemView itemView = CertificationItemView_.build(viewGroup.getContext());
        // Casts the parent to RecyclerView, so this adapter works only when attached to one with a
        // layout manager set; the width equals the layout manager's width and the height wraps the
        // content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(((RecyclerView)viewGroup).getLayoutManager().getWidth(), RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<CertificationItemView> viewWrapper, int i) {
        CertificationItemView certificationItemView = viewWrapper.getView();
        certificationItemView.bind(items.get(i));
    }
}
