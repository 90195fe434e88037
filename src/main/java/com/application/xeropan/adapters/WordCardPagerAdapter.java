/*
 * Shows expression detail cards as full-size pages. The list given to the constructor becomes the
 * items list itself, so the caller's list and this adapter share the same entries.
 * getItemIndexByExpression finds a card's position by expression id.
 */
package com.application.xeropan.adapters;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.application.xeropan.R;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.views.ExpressionDetailsView;
import com.application.xeropan.views.ExpressionDetailsView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.List;

public class WordCardPagerAdapter extends RecyclerViewAdapterBase<ExpressionDTO, ExpressionDetailsView> {


    public WordCardPagerAdapter(List<ExpressionDTO> expressions) {
        // Assigns the reference, so later changes to the caller's list show up here once the
        // adapter is notified.
        items = expressions;
    }

    @Override
    public void onBindViewHolder(ViewWrapper<ExpressionDetailsView> viewHolder, int position) {
        viewHolder.getView().buildForPopupActivity(viewHolder.getView().getContext(), items.get(position));
        // Both the start and end margins use the same value from R.dimen._24sdp, so the card sits
        // centred on its page.
        int margin = (int) viewHolder.getView().getContext().getResources().getDimension(R.dimen._24sdp);
        viewHolder.getView().setStartMarginForCard(margin);
        viewHolder.getView().setEndMarginForCard(margin);
    }

    @Override
    protected ExpressionDetailsView onCreateItemView(ViewGroup parent, int viewType) {
        ExpressionDetailsView view = ExpressionDetailsView_.build(parent.getContext());
        // MATCH_PARENT in both directions makes each card fill its page.
        view.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ));
        return view;
    }

    public int getItemIndexByExpression(ExpressionDTO dto){
        for(int i = 0; i<items.size(); i++){
            // Compares ids with == and returns the first matching index, or -1 if none match. dto
            // must not be null.
            if(dto.getId() == items.get(i).getId()) return i;
        }
        return -1;
    }
}
